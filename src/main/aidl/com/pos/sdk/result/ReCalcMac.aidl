package com.pos.sdk.result;

parcelable ReCalcMac;
