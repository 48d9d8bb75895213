package com.pos.sdk.result;

parcelable ReMagEncrypt;
