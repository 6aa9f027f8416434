/*
 * getInstance lazily creates the single instance with double-checked locking, and setInit records
 * the init flag in it.
 */
package com.belvenor.jqgamesdk.utils;

/**
 * Whether the SDK init has succeeded in this process.
 */
public class InitStateUtils {
    /**
     * volatile is what makes the double-checked locking publish a fully built instance.
     */
    private static volatile InitStateUtils sInstance;

    private boolean mInit;

    private InitStateUtils() {
    }

    public static InitStateUtils getInstance() {
        if (sInstance == null) {
            synchronized (InitStateUtils.class) {
                if (sInstance == null) {
                    sInstance = new InitStateUtils();
                }
            }
        }
        return sInstance;
    }

    public void setInit(boolean init) {
        mInit = init;
    }
}
