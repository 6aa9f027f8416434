package com.rennotix.sdk;

/**
 * Dimension ids. The private constructor prevents instances.
 */
public final class R$dimen {
    private R$dimen() {}

    public static final int ss_padding_large = 0x7f030000;
    public static final int ss_padding_medium = 0x7f030001;
    public static final int ss_padding_small = 0x7f030002;
}
