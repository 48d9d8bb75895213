package com.pos.sdk.result;

parcelable ReCalcPinBlock;
