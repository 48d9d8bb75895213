/*
 * Holds up to two balance-and-currency pairs, a primary one and a second one, as String extras of
 * the wrapped Intent.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

public class OutputECBalance extends BaseDecoration {
    public static final String BALANCE = "balance";
    public static final String CURRENCY_TYPE = "currency";

    public static final String SECOND_BALANCE = "sec_balance";
    public static final String SECOND_CURRENCY_TYPE = "second_currency";

    public OutputECBalance() {
        super(new Intent());
    }

    public OutputECBalance(Intent intent) {
        super(intent);
    }

    /**
     * Writes currency and balance together, so each call replaces both values of the primary pair;
     * setSecondECBalance does the same for the second pair under its own keys.
     */
    public OutputECBalance setECBalance(String currencyType, String balance) {
        intent.putExtra(CURRENCY_TYPE, currencyType);
        intent.putExtra(BALANCE, balance);
        return this;
    }

    public OutputECBalance setSecondECBalance(String currencyType, String balance) {
        intent.putExtra(SECOND_CURRENCY_TYPE, currencyType);
        intent.putExtra(SECOND_BALANCE, balance);
        return this;
    }

    /**
     * Getters return null for any value whose setter was not called.
     */
    public String getECBalance() {
        return intent.getStringExtra(BALANCE);
    }

    public String getSecondECBalance() {
        return intent.getStringExtra(SECOND_BALANCE);
    }

    public String getCurrencyType() {
        return intent.getStringExtra(CURRENCY_TYPE);
    }

    public String getSecondCurrencyType() {
        return intent.getStringExtra(SECOND_CURRENCY_TYPE);
    }
}
