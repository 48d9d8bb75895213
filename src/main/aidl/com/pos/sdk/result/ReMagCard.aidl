package com.pos.sdk.result;

parcelable ReMagCard;
