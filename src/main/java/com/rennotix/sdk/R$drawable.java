package com.rennotix.sdk;

/**
 * Drawable resource ids. This is a constants-only holder with no instances.
 */
public final class R$drawable {
    private R$drawable() {}

    public static final int back = 0x7f040001;
    public static final int backbtn = 0x7f040002;
    public static final int ic_action_search = 0x7f040003;
    public static final int ic_launcher = 0x7f040004;
    public static final int stroke = 0x7f040005;
    public static final int stroke2 = 0x7f040006;
}
