package com.lorrotia.android.translate_common;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int textToSpeechModeValues = 2130903043;
        public static final int textToSpeechModes = 2130903044;

        private array() {
        }
    }

    public static final class color {
        public static final int live_text_background = 2131099725;
        public static final int original_background = 2131099741;
        public static final int original_text = 2131099742;
        public static final int result_background = 2131099753;

        private color() {
        }
    }

    public static final class dimen {
        public static final int action_icon_size = 2131165265;
        public static final int countryFlagHeight = 2131165275;
        public static final int countryFlagWidth = 2131165276;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ad = 2131230799;
        public static final int al = 2131230802;
        public static final int am = 2131230803;
        public static final int az = 2131230804;
        public static final int ba = 2131230805;
        public static final int bd = 2131230806;
        public static final int bg = 2131230807;
        public static final int by = 2131230824;
        public static final int cn = 2131230825;
        public static final int cz = 2131230845;
        public static final int de = 2131230846;
        public static final int dk = 2131230847;
        public static final int ee = 2131230848;
        public static final int es = 2131230849;
        public static final int fi = 2131230850;
        public static final int fr = 2131230851;
        public static final int gb = 2131230852;
        public static final int ge = 2131230853;
        public static final int gr = 2131230856;
        public static final int hr = 2131230857;
        public static final int ht = 2131230858;
        public static final int hu = 2131230859;
        public static final int id = 2131230862;
        public static final int ie = 2131230863;
        public static final int il = 2131230864;
        public static final int img_black_google_translate = 2131230873;
        public static final int img_black_wikipedia = 2131230888;
        public static final int img_powered_by_google_translate = 2131230889;
        public static final int img_white_google_translate = 2131230899;
        public static final int img_white_wikipedia = 2131230914;
        public static final int in = 2131230915;
        public static final int ir = 2131230916;
        public static final int is = 2131230917;
        public static final int it = 2131230918;
        public static final int jp = 2131230919;
        public static final int ke = 2131230920;
        public static final int kh = 2131230921;
        public static final int kr = 2131230922;
        public static final int la = 2131230923;
        public static final int lk = 2131230924;
        public static final int lt = 2131230925;
        public static final int lv = 2131230926;
        public static final int mk = 2131230927;
        public static final int mn = 2131230928;
        public static final int mt = 2131230929;
        public static final int my = 2131230930;
        public static final int ne = 2131230931;
        public static final int ng = 2131230932;
        public static final int nl = 2131230933;
        public static final int no = 2131230934;
        public static final int np = 2131230947;
        public static final int nz = 2131230948;
        public static final int ph = 2131230949;
        public static final int pk = 2131230950;
        public static final int pl = 2131230951;
        public static final int pt = 2131230952;
        public static final int ro = 2131230953;
        public static final int rs = 2131230954;
        public static final int ru = 2131230955;
        public static final int sa = 2131230956;
        public static final int sam_bsq = 2131230957;
        public static final int sam_esp = 2131230958;
        public static final int sam_glc = 2131230959;
        public static final int sam_wls = 2131230960;
        public static final int se = 2131230961;
        public static final int si = 2131230963;
        public static final int sk = 2131230964;
        public static final int so = 2131230965;
        public static final int th = 2131230968;
        public static final int tr = 2131230971;
        public static final int ua = 2131230972;
        public static final int va = 2131230973;
        public static final int vn = 2131230974;
        public static final int za = 2131230975;

        private drawable() {
        }
    }

    public static final class id {
        public static final int about_ok = 2131296262;
        public static final int action_item_image = 2131296308;
        public static final int action_item_text = 2131296309;
        public static final int actions = 2131296316;
        public static final int app_logo = 2131296325;
        public static final int flag = 2131296399;
        public static final int flag_icon = 2131296400;
        public static final int flag_label = 2131296401;
        public static final int powered_by = 2131296472;
        public static final int share_grid = 2131296500;
        public static final int share_icon = 2131296501;
        public static final int share_label = 2131296502;
        public static final int startup_translate_from = 2131296515;
        public static final int text_app_name = 2131296537;
        public static final int text_copyright = 2131296538;
        public static final int text_license = 2131296539;
        public static final int text_privacy_policy = 2131296541;
        public static final int text_version = 2131296545;

        private id() {
        }
    }

    public static final class layout {
        public static final int about = 2131492892;
        public static final int action_item = 2131492893;
        public static final int actions = 2131492894;
        public static final int flag_with_label = 2131492906;
        public static final int language_selector = 2131492910;
        public static final int language_spinner = 2131492911;
        public static final int share = 2131492937;
        public static final int share_item = 2131492938;

        private layout() {
        }
    }

    public static final class string {
        public static final int action_add_to_contacts = 2131689500;
        public static final int action_call = 2131689501;
        public static final int action_copy = 2131689502;
        public static final int action_email = 2131689503;
        public static final int action_google_search = 2131689504;
        public static final int action_google_translate = 2131689505;
        public static final int action_image_search = 2131689506;
        public static final int action_microsoft_translate = 2131689507;
        public static final int action_send_message = 2131689508;
        public static final int action_share = 2131689509;
        public static final int action_wiki = 2131689510;
        public static final int cannot_connect_to_google_play = 2131689525;
        public static final int default_source_language = 2131689549;
        public static final int default_target_language = 2131689550;
        public static final int default_text_to_speech_mode = 2131689551;
        public static final int language_settings = 2131689603;
        public static final int not_supported_for_selected_languages = 2131689616;
        public static final int pref_text_to_speech_mode = 2131689654;
        public static final int pref_text_to_speech_mode_summary = 2131689655;
        public static final int translate_from = 2131689680;
        public static final int translate_to = 2131689681;

        private string() {
        }
    }

    public static final class xml {
        public static final int language_settings_fragment = 2131886082;

        private xml() {
        }
    }
}
