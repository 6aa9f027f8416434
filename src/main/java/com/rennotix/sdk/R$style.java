package com.rennotix.sdk;

/**
 * Style resource ids. This is a constants-only holder with no instances.
 */
public final class R$style {
    private R$style() {}

    public static final int AppTheme = 0x7f090001;
}
