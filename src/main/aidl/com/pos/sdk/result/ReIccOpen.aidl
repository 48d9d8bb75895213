package com.pos.sdk.result;

parcelable ReIccOpen;
