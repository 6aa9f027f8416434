package com.rennotix.sdk;

/**
 * Resource ids, one nested class per resource type. This is a constants-only holder with no instances.
 */
public final class R {
    private R() {}

    /**
     * Dimension ids. The private constructor prevents instances.
     */
    public static final class dimen {
        private dimen() {}

        public static final int ss_padding_large = 0x7f030000;
        public static final int ss_padding_medium = 0x7f030001;
        public static final int ss_padding_small = 0x7f030002;
    }

    /**
     * Drawable resource ids. This is a constants-only holder with no instances.
     */
    public static final class drawable {
        private drawable() {}

        public static final int back = 0x7f040001;
        public static final int backbtn = 0x7f040002;
        public static final int ic_action_search = 0x7f040003;
        public static final int ic_launcher = 0x7f040004;
        public static final int stroke = 0x7f040005;
        public static final int stroke2 = 0x7f040006;
    }

    /**
     * tv_1, tv_agree, tv_cancel, wv_webview and btn_close are also looked up by name, so layout ids
     * must keep these names.
     */
    public static final class id {
        private id() {}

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

    /**
     * Layout ids. The activities load activity_privacy and privacy_web by name instead.
     */
    public static final class layout {
        private layout() {}

        public static final int activity_privacy = 0x7f060000;
        public static final int activity_splash = 0x7f060001;
        public static final int privacy_web = 0x7f060002;
    }

    /**
     * Menu resource ids. This is a constants-only holder with no instances.
     */
    public static final class menu {
        private menu() {}

        public static final int activity_splash = 0x7f070000;
    }

    /**
     * String resource ids. This is a constants-only holder with no instances.
     */
    public static final class string {
        private string() {}

        public static final int ss_app_name = 0x7f080003;
        public static final int ss_menu_settings = 0x7f080004;
        public static final int title_activity_splash = 0x7f080005;
    }

    /**
     * Style resource ids. This is a constants-only holder with no instances.
     */
    public static final class style {
        private style() {}

        public static final int AppTheme = 0x7f090001;
    }
}
