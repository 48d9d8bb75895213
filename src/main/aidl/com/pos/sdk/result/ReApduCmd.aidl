package com.pos.sdk.result;

parcelable ReApduCmd;
