package com.rennotix.sdk;

/**
 * Menu resource ids. This is a constants-only holder with no instances.
 */
public final class R$menu {
    private R$menu() {}

    public static final int activity_splash = 0x7f070000;
}
