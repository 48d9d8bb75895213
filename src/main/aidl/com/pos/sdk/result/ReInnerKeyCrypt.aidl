package com.pos.sdk.result;

parcelable ReInnerKeyCrypt;
