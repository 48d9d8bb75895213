/*
 * Wraps one Intent whose extras act as the key-value store behind every subclass getter and
 * setter.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

public class BaseDecoration {
    protected Intent intent = null;

    public BaseDecoration(Intent intent) {
        this.intent = (intent == null) ? new Intent() : intent;
    }

    public Intent getIntent() {
        return intent;
    }


}
