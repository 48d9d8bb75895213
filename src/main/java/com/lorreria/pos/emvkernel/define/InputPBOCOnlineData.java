/*
 * Holds IC data, a response code, an optional authorisation code and an online flag as extras of
 * the wrapped Intent. Setters here return nothing, so calls cannot be chained.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

public class InputPBOCOnlineData extends BaseDecoration {
    public static final String IC_DATA_FLAG = "icData";
    public static final String ONLINE_FLAG = "onlineFlag";
    public static final String RESPONSE_CODE_FLAG = "respCode";
    public static final String AUTH_CODE_FLAG = "authCode";

    public InputPBOCOnlineData() {
        super(new Intent());
    }

    public InputPBOCOnlineData(Intent intent) {
        super(intent);
    }

    // set 55 field data
    public void setICData(String data) {
        intent.putExtra(IC_DATA_FLAG, data);
    }

    /**
     * Each String getter returns null when its setter was not called.
     */
    public String getICData() {
        return intent.getStringExtra(IC_DATA_FLAG);
    }

    // set response code
    public void setResponseCode(String code) {
        intent.putExtra(RESPONSE_CODE_FLAG, code);
    }

    public String getResponseCode() {
        return intent.getStringExtra(RESPONSE_CODE_FLAG);
    }

    // set authorization code (if have, set; if not, don't set)
    public void setAuthCode(String code) {
        intent.putExtra(AUTH_CODE_FLAG, code);
    }

    public String getAuthCode() {
        return intent.getStringExtra(AUTH_CODE_FLAG);
    }

    public void setOnlineFlag(boolean value) {
        intent.putExtra(ONLINE_FLAG, value);
    }

    /**
     * Defaults to true, so the data counts as online unless setOnlineFlag(false) was called.
     */
    public boolean isOnline() {
        return intent.getBooleanExtra(ONLINE_FLAG, true);
    }
}
