package com.pos.sdk.result;

parcelable ReIccCardInfo;
