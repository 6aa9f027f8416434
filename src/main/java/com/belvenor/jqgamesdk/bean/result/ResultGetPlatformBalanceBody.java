/*
 * Holds the two balance values of a platform-balance result as strings, set and read through plain
 * accessors with no conversion or checks.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultGetPlatformBalanceBody {
    private String jqCurrency;
    private String jqGiftCurrency;

    public String getJqCurrency() {
        return jqCurrency;
    }

    public String getJqGiftCurrency() {
        return jqGiftCurrency;
    }

    public void setJqCurrency(String jqCurrency) {
        this.jqCurrency = jqCurrency;
    }

    public void setJqGiftCurrency(String jqGiftCurrency) {
        this.jqGiftCurrency = jqGiftCurrency;
    }
}
