package com.hf.hp605pro;

public final class R {
    private R() {
    }

    public static final class color {
        public static int base = 2131034152;
        public static int base_press = 2131034153;
        public static int black = 2131034154;
        public static int disable = 2131034210;
        public static int orange = 2131034304;
        public static int orange_press = 2131034305;
        public static int white = 2131034331;

        private color() {
        }
    }

    public static final class drawable {
        public static int back_black = 2131165271;
        public static int back_white = 2131165272;
        public static int base_button_click_selector = 2131165273;
        public static int base_button_selector = 2131165274;
        public static int base_item_selector = 2131165275;
        public static int ic_inset_d_icon = 2131165290;
        public static int ic_picc_d_icon = 2131165296;
        public static int ic_swipe_d_icon = 2131165297;
        public static int more_black = 2131165308;
        public static int more_white = 2131165309;
        public static int palm_logo = 2131165333;
        public static int pos = 2131165334;
        public static int selector_item = 2131165335;
        public static int selector_item_press = 2131165336;
        public static int selector_line_white = 2131165337;
        public static int selector_log_view = 2131165338;
        public static int ui_back = 2131165343;

        private drawable() {
        }
    }

    public static final class id {
        public static int actionbar = 2131230786;
        public static int aes = 2131230790;
        public static int carduid = 2131230816;
        public static int dukpt = 2131230876;
        public static int enroll = 2131230884;
        public static int feature = 2131230892;
        public static int info = 2131230924;
        public static int log_view = 2131230943;
        public static int model = 2131230967;
        public static int name = 2131230999;
        public static int palm = 2131231018;
        public static int read = 2131231039;
        public static int recycler = 2131231041;
        public static int scan = 2131231054;
        public static int serial = 2131231074;
        public static int surface_view = 2131231107;
        public static int swipe_card = 2131231108;
        public static int tdea = 2131231123;
        public static int trigger = 2131231160;
        public static int user_list = 2131231173;
        public static int vc = 2131231174;
        public static int vn = 2131231182;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_card_uid = 2131427373;
        public static int activity_main = 2131427374;
        public static int activity_palm = 2131427375;
        public static int activity_scan = 2131427376;
        public static int activity_start = 2131427377;
        public static int activity_swipe_card = 2131427378;
        public static int activity_user_list = 2131427379;
        public static int holder_user = 2131427396;
        public static int item_log_view = 2131427397;

        private layout() {
        }
    }

    public static final class string {
        public static int Aes = 2131558400;
        public static int Dukpt = 2131558401;
        public static int Tdea = 2131558402;
        public static int app_name = 2131558431;
        public static int card_uid = 2131558435;
        public static int clear = 2131558440;
        public static int delete = 2131558442;
        public static int delete_user = 2131558443;
        public static int enroll = 2131558444;
        public static int failed = 2131558449;
        public static int init_failed = 2131558452;
        public static int input_user_name = 2131558453;
        public static int palm = 2131558510;
        public static int please_input_password = 2131558516;
        public static int scan = 2131558517;
        public static int show_me_your_hand = 2131558519;
        public static int start_read = 2131558520;
        public static int success = 2131558522;
        public static int swipe_card = 2131558523;
        public static int trigger = 2131558524;
        public static int user_list = 2131558525;
        public static int verify = 2131558526;
        public static int welcome_to_ = 2131558527;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_HP605Pro = 2131624353;

        private style() {
        }
    }
}
