package com.pos.sdk.result;

parcelable ReEccDigitalSign;
