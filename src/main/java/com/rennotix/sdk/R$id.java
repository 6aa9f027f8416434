package com.rennotix.sdk;

/**
 * tv_1, tv_agree, tv_cancel, wv_webview and btn_close are also looked up by name, so layout ids
 * must keep these names.
 */
public final class R$id {
    private R$id() {}

    public static final int bg = 0x7f050000;
    public static final int btn_close = 0x7f050001;
    public static final int container = 0x7f050002;
    public static final int ll_read_priavate = 0x7f050003;
    public static final int privacy_layout = 0x7f050004;
    public static final int ss_menu_settings = 0x7f050005;
    public static final int tv_1 = 0x7f05000c;
    public static final int tv_agree = 0x7f05000d;
    public static final int tv_cancel = 0x7f05000e;
    public static final int tv_title = 0x7f05000f;
    public static final int wv_webview = 0x7f050010;
}
