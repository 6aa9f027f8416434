package com.rennotix.sdk;

/**
 * String resource ids. This is a constants-only holder with no instances.
 */
public final class R$string {
    private R$string() {}

    public static final int ss_app_name = 0x7f080003;
    public static final int ss_menu_settings = 0x7f080004;
    public static final int title_activity_splash = 0x7f080005;
}
