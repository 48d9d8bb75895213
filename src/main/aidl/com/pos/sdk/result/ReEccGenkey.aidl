package com.pos.sdk.result;

parcelable ReEccGenkey;
