package com.lorrotia.android.instant_translator_common;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int cameraImpl = 2130903040;
        public static final int ocrModeValues = 2130903041;
        public static final int ocrModes = 2130903042;

        private array() {
        }
    }

    public static final class color {
        public static final int background = 2131099677;
        public static final int dark_blue = 2131099706;
        public static final int dark_gray = 2131099707;
        public static final int help_background = 2131099716;
        public static final int light_gray = 2131099719;
        public static final int light_text = 2131099720;
        public static final int line_on_background = 2131099721;
        public static final int list_background = 2131099722;
        public static final int list_surround = 2131099723;
        public static final int list_text_color = 2131099724;
        public static final int popup_background = 2131099743;
        public static final int toolbar_background = 2131099766;

        private color() {
        }
    }

    public static final class dimen {
        public static final int toolbar_image_height = 2131165313;
        public static final int toolbar_image_width = 2131165314;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int border = 2131230808;
        public static final int btn_toolbar = 2131230821;
        public static final int btn_toolbar_default = 2131230822;
        public static final int btn_toolbar_pressed = 2131230823;
        public static final int ic_logo_splash = 2131230861;
        public static final int img_black_cross = 2131230870;
        public static final int img_black_lines = 2131230877;
        public static final int img_black_rectangle = 2131230881;
        public static final int img_black_report_image = 2131230882;
        public static final int img_black_strike_out = 2131230885;
        public static final int img_black_text = 2131230886;
        public static final int img_white_cross = 2131230895;
        public static final int img_white_focus = 2131230898;
        public static final int img_white_lines = 2131230903;
        public static final int img_white_rectangle = 2131230907;
        public static final int img_white_report_image = 2131230908;
        public static final int img_white_strike_out = 2131230911;
        public static final int img_white_text = 2131230912;
        public static final int splash = 2131230966;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_item_image = 2131296308;
        public static final int action_item_text = 2131296309;
        public static final int body = 2131296332;
        public static final int button_capture = 2131296340;
        public static final int button_edit = 2131296341;
        public static final int button_light = 2131296342;
        public static final int button_ocr_mode = 2131296343;
        public static final int button_ok = 2131296344;
        public static final int button_save = 2131296345;
        public static final int button_settings = 2131296346;
        public static final int buttons = 2131296347;
        public static final int camera_impl = 2131296348;
        public static final int captureView = 2131296350;
        public static final int container = 2131296361;
        public static final int delete = 2131296369;
        public static final int download_cancel = 2131296372;
        public static final int download_progress = 2131296373;
        public static final int download_progress_text = 2131296374;
        public static final int download_progressbar = 2131296375;
        public static final int download_title = 2131296376;
        public static final int downloads_list = 2131296377;
        public static final int downloads_list_item = 2131296378;
        public static final int downloads_list_item_language = 2131296379;
        public static final int downloads_list_item_size = 2131296380;
        public static final int favorites_cleanup = 2131296386;
        public static final int favorites_list = 2131296387;
        public static final int favorites_list_item_original_text = 2131296388;
        public static final int favorites_list_item_translation = 2131296389;
        public static final int flag_translation = 2131296402;
        public static final int frame = 2131296405;
        public static final int front = 2131296406;
        public static final int header = 2131296408;
        public static final int hint = 2131296414;
        public static final int launches = 2131296425;
        public static final int live_text = 2131296433;
        public static final int mainLayout = 2131296434;
        public static final int menu_about = 2131296436;
        public static final int menu_debug = 2131296437;
        public static final int menu_downloads = 2131296438;
        public static final int menu_facebook = 2131296439;
        public static final int menu_favorites = 2131296440;
        public static final int menu_google_plus = 2131296441;
        public static final int menu_help = 2131296442;
        public static final int menu_linkedin = 2131296443;
        public static final int menu_more_apps = 2131296444;
        public static final int menu_rate = 2131296445;
        public static final int menu_settings = 2131296446;
        public static final int menu_twitter = 2131296447;
        public static final int ocrArea = 2131296458;
        public static final int ocr_mode_auto = 2131296459;
        public static final int ocr_mode_line = 2131296460;
        public static final int ocr_mode_manual = 2131296461;
        public static final int ocr_mode_strike_out = 2131296462;
        public static final int ocr_mode_text = 2131296463;
        public static final int original = 2131296466;
        public static final int original_flag = 2131296467;
        public static final int original_more = 2131296468;
        public static final int previewView = 2131296473;
        public static final int recognition__text = 2131296478;
        public static final int recognition_progress = 2131296479;
        public static final int recognition_progressbar = 2131296480;
        public static final int result_holder = 2131296481;
        public static final int text_original = 2131296540;
        public static final int text_recognized = 2131296542;
        public static final int text_share = 2131296543;
        public static final int text_translations = 2131296544;
        public static final int toolbar = 2131296550;
        public static final int topbar = 2131296553;
        public static final int translation_more = 2131296554;
        public static final int unfavor = 2131296556;
        public static final int zoom_bar = 2131296568;
        public static final int zoom_control = 2131296569;
        public static final int zoom_value = 2131296570;

        private id() {
        }
    }

    public static final class layout {
        public static final int debug_dialog = 2131492900;
        public static final int downloads = 2131492901;
        public static final int downloads_item = 2131492902;
        public static final int downloads_manager = 2131492903;
        public static final int favorites = 2131492904;
        public static final int favorites_item = 2131492905;
        public static final int intro = 2131492909;
        public static final int main = 2131492913;
        public static final int main_body = 2131492914;
        public static final int recognition_progress = 2131492931;
        public static final int result_view = 2131492932;
        public static final int settings_setup_view = 2131492936;
        public static final int text = 2131492940;
        public static final int translation_item = 2131492941;
        public static final int zoom_preference = 2131492942;

        private layout() {
        }
    }

    public static final class menu {
        public static final int favorites_context = 2131558400;
        public static final int ocr_modes = 2131558401;
        public static final int settings = 2131558402;
        public static final int text_context = 2131558403;

        private menu() {
        }
    }

    public static final class raw {
        public static final int help01 = 2131623937;
        public static final int help02 = 2131623938;
        public static final int help03 = 2131623939;
        public static final int help04 = 2131623940;
        public static final int help05 = 2131623941;
        public static final int help06 = 2131623942;
        public static final int help07 = 2131623943;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689515;
        public static final int attachment_error = 2131689516;
        public static final int camera_parameters = 2131689521;
        public static final int capture = 2131689526;
        public static final int current_settings = 2131689547;
        public static final int delete_all_entries = 2131689555;
        public static final int delete_ocr_data_for = 2131689556;
        public static final int device_information = 2131689557;
        public static final int download_ocr_data_for = 2131689560;
        public static final int downloading_ocr_data_for = 2131689561;
        public static final int downloads_name = 2131689563;
        public static final int failed_to_open = 2131689569;
        public static final int failed_to_save_capture = 2131689570;
        public static final int favorite_translations = 2131689575;
        public static final int favorites_cleanup_summary = 2131689577;
        public static final int favorites_cleanup_title = 2131689578;
        public static final int help01_title = 2131689592;
        public static final int help02_title = 2131689593;
        public static final int help03_title = 2131689594;
        public static final int help04_title = 2131689595;
        public static final int help05_title = 2131689596;
        public static final int help06_title = 2131689597;
        public static final int help07_title = 2131689598;
        public static final int hint_auto = 2131689599;
        public static final int hint_strike_out = 2131689600;
        public static final int ocr_in_progress = 2131689620;
        public static final int ocr_initialization = 2131689621;
        public static final int ocr_mode_auto = 2131689622;
        public static final int ocr_mode_line = 2131689623;
        public static final int ocr_mode_manual = 2131689624;
        public static final int ocr_mode_strike_out = 2131689625;
        public static final int ocr_mode_text = 2131689626;
        public static final int ocr_result = 2131689627;
        public static final int paused = 2131689637;
        public static final int pref_auto_rotate = 2131689641;
        public static final int pref_auto_rotate_summary = 2131689642;
        public static final int pref_color_effect = 2131689643;
        public static final int pref_flash_mode = 2131689644;
        public static final int pref_focus_mode = 2131689645;
        public static final int pref_general = 2131689646;
        public static final int pref_keep_screen_on = 2131689647;
        public static final int pref_keep_screen_on_summary = 2131689648;
        public static final int pref_ocr_mode = 2131689649;
        public static final int pref_ocr_mode_summary = 2131689650;
        public static final int pref_play_sounds = 2131689651;
        public static final int pref_play_sounds_summary = 2131689652;
        public static final int pref_scene = 2131689653;
        public static final int pref_white_balance = 2131689656;
        public static final int send_feedback = 2131689673;
        public static final int send_feedback_by_email = 2131689674;
        public static final int supported = 2131689679;
        public static final int your_feedback = 2131689688;

        private string() {
        }
    }

    public static final class style {
        public static final int PopupMenu = 2131755183;
        public static final int ThemeDark = 2131755285;
        public static final int ThemeLight = 2131755286;

        private style() {
        }
    }

    public static final class xml {
        public static final int general_settings_fragment = 2131886080;
        public static final int settings = 2131886083;

        private xml() {
        }
    }
}
