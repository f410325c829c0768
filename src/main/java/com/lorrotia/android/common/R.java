package com.lorrotia.android.common;

/**
 * Wrapper for resources used in common library.
 *
 */
public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int numPages = 0x7f0400ca;
    }

    public static final class color {
        private color() {}

        public static final int background = 0x7f06001d;
        public static final int black = 0x7f060022;
        public static final int help_background = 0x7f060044;
        public static final int light_gray = 0x7f060047;
        public static final int light_text = 0x7f060048;
        public static final int line_on_background = 0x7f060049;
        public static final int list_background = 0x7f06004a;
        public static final int list_surround = 0x7f06004b;
        public static final int list_text_color = 0x7f06004c;
        public static final int red = 0x7f060068;
        public static final int transparent = 0x7f060079;
        public static final int white = 0x7f06007a;
    }

    public static final class dimen {
        private dimen() {}

        public static final int default_icon_height = 0x7f07005d;
        public static final int default_icon_width = 0x7f07005e;
        public static final int list_divider_height = 0x7f070068;
        public static final int list_header_height = 0x7f070069;
        public static final int list_margin_bottom = 0x7f07006a;
        public static final int list_margin_left = 0x7f07006b;
        public static final int list_margin_right = 0x7f07006c;
        public static final int list_margin_top = 0x7f07006d;
    }

    public static final class drawable {
        private drawable() {}

        public static final int btn_round_red = 0x7f080061;
        public static final int btn_round_red_default = 0x7f080062;
        public static final int btn_round_red_pressed = 0x7f080063;
        public static final int btn_round_transparent = 0x7f080064;
        public static final int img_black_back = 0x7f080091;
        public static final int img_black_call = 0x7f080092;
        public static final int img_black_camera = 0x7f080093;
        public static final int img_black_camera_settings = 0x7f080094;
        public static final int img_black_copy = 0x7f080095;
        public static final int img_black_delete = 0x7f080097;
        public static final int img_black_edit = 0x7f080098;
        public static final int img_black_image_search = 0x7f08009a;
        public static final int img_black_light_off = 0x7f08009b;
        public static final int img_black_light_on = 0x7f08009c;
        public static final int img_black_more = 0x7f08009e;
        public static final int img_black_new_contact = 0x7f08009f;
        public static final int img_black_new_message = 0x7f0800a0;
        public static final int img_black_search = 0x7f0800a3;
        public static final int img_black_share = 0x7f0800a4;
        public static final int img_black_warning = 0x7f0800a7;
        public static final int img_white_back = 0x7f0800aa;
        public static final int img_white_call = 0x7f0800ab;
        public static final int img_white_camera = 0x7f0800ac;
        public static final int img_white_camera_settings = 0x7f0800ad;
        public static final int img_white_copy = 0x7f0800ae;
        public static final int img_white_delete = 0x7f0800b0;
        public static final int img_white_edit = 0x7f0800b1;
        public static final int img_white_image_search = 0x7f0800b4;
        public static final int img_white_light_off = 0x7f0800b5;
        public static final int img_white_light_on = 0x7f0800b6;
        public static final int img_white_more = 0x7f0800b8;
        public static final int img_white_new_contact = 0x7f0800b9;
        public static final int img_white_new_message = 0x7f0800ba;
        public static final int img_white_search = 0x7f0800bd;
        public static final int img_white_share = 0x7f0800be;
        public static final int img_white_warning = 0x7f0800c1;
        public static final int shadow = 0x7f0800f2;
    }

    public static final class id {
        private id() {}

        public static final int app_name = 0x7f090046;
        public static final int back = 0x7f090049;
        public static final int help_body = 0x7f090099;
        public static final int help_header = 0x7f09009a;
        public static final int help_icon = 0x7f09009b;
        public static final int help_title = 0x7f09009c;
        public static final int help_view = 0x7f09009d;
        public static final int indicator = 0x7f0900a6;
        public static final int more = 0x7f0900c2;
        public static final int pager = 0x7f0900d5;
        public static final int rating_bar = 0x7f0900dd;
        public static final int title = 0x7f090123;
    }

    public static final class layout {
        private layout() {}

        public static final int help = 0x7f0c002b;
        public static final int help_fragment = 0x7f0c002c;
        public static final int list_header = 0x7f0c0030;
        public static final int rating = 0x7f0c0042;
    }

    public static final class string {
        private string() {}

        public static final int about = 0x7f0f001b;
        public static final int apache_license = 0x7f0f0029;
        public static final int app_copyright = 0x7f0f002a;
        public static final int auto = 0x7f0f002d;
        public static final int back = 0x7f0f002e;
        public static final int call = 0x7f0f002f;
        public static final int cancel = 0x7f0f0033;
        public static final int cancelled = 0x7f0f0034;
        public static final int close = 0x7f0f0037;
        public static final int debug = 0x7f0f004c;
        public static final int delete = 0x7f0f0051;
        public static final int delete_all = 0x7f0f0052;
        public static final int done = 0x7f0f0056;
        public static final int download = 0x7f0f0057;
        public static final int downloads = 0x7f0f005a;
        public static final int edit = 0x7f0f005c;
        public static final int error = 0x7f0f005d;
        public static final int exit = 0x7f0f005e;
        public static final int facebook = 0x7f0f005f;
        public static final int facebook_url = 0x7f0f0060;
        public static final int favorites = 0x7f0f0068;
        public static final int feedback = 0x7f0f006b;
        public static final int focus = 0x7f0f006d;
        public static final int follow_us = 0x7f0f006e;
        public static final int google_plus = 0x7f0f0074;
        public static final int google_plus_url = 0x7f0f0075;
        public static final int help = 0x7f0f0077;
        public static final int image = 0x7f0f0081;
        public static final int information = 0x7f0f0082;
        public static final int later = 0x7f0f0084;
        public static final int linkedin = 0x7f0f0085;
        public static final int linkedin_url = 0x7f0f0086;
        public static final int more = 0x7f0f0087;
        public static final int more_apps = 0x7f0f0088;
        public static final int network_error = 0x7f0f008c;
        public static final int never = 0x7f0f008d;
        public static final int no_connection = 0x7f0f008f;
        public static final int ok = 0x7f0f00a3;
        public static final int pause = 0x7f0f00a4;
        public static final int please_check_network_and_retry = 0x7f0f00a6;
        public static final int please_support_message = 0x7f0f00a7;
        public static final int please_wait = 0x7f0f00a8;
        public static final int privacy_policy = 0x7f0f00b9;
        public static final int rate = 0x7f0f00bb;
        public static final int resume = 0x7f0f00bc;
        public static final int retry = 0x7f0f00bd;
        public static final int review = 0x7f0f00be;
        public static final int save = 0x7f0f00c6;
        public static final int send = 0x7f0f00c8;
        public static final int send_feedback = 0x7f0f00c9;
        public static final int settings = 0x7f0f00cb;
        public static final int share = 0x7f0f00cc;
        public static final int sign_plus = 0x7f0f00cd;
        public static final int twitter = 0x7f0f00d2;
        public static final int twitter_url = 0x7f0f00d3;
        public static final int upgrade_to_pro = 0x7f0f00d4;
        public static final int version = 0x7f0f00d5;
        public static final int warning = 0x7f0f00d6;
    }

    public static final class style {
        private style() {}

        public static final int ListStyle = 0x7f1000a1;
        public static final int ListStyleWithDivider = 0x7f1000a2;
        public static final int ListSubTextStyle = 0x7f1000a3;
        public static final int ListTextStyle = 0x7f1000a4;
    }

    public static final class styleable {
        private styleable() {}

        public static final int PagerIndicator_numPages = 0;
        public static final int[] PagerIndicator = {
                0x7f0400ca
        };
    }
}
