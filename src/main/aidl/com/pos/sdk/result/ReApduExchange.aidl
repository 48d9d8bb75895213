package com.pos.sdk.result;

parcelable ReApduExchange;
