package com.rennotix.sdk;

/**
 * Layout ids. The activities load activity_privacy and privacy_web by name instead.
 */
public final class R$layout {
    private R$layout() {}

    public static final int activity_privacy = 0x7f060000;
    public static final int activity_splash = 0x7f060001;
    public static final int privacy_web = 0x7f060002;
}
