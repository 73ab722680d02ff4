package andrei.brusentcov.ratelibrary;

public final class R {
    public static final class dimen {
        public static final int agreement_text_size = 2131099649;
        public static final int agreement_title_text_size = 2131099650;
    }
    public static final class drawable {
        public static final int firework = 2130837567;
        public static final int rate_buy_bg_1 = 2130837603;
        public static final int rate_buy_bg_4 = 2130837605;
        public static final int rate_buy_bg_3 = 2130837604;
        public static final int rate_buy_bg_land_4 = 2130837608;
        public static final int rate_buy_bg_land_1 = 2130837606;
        public static final int rate_buy_bg_land_3 = 2130837607;
    }
    public static final class id {
        public static final int rlRoot = 2131361800;
        public static final int frameRateUs = 2131361879;
        public static final int btnCancelTanks = 2131361882;
        public static final int btnYes = 2131361877;
        public static final int txtUrl = 2131361880;
        public static final int btnNo = 2131361876;
        public static final int textView1 = 2131361798;
        public static final int frameDoYouLove = 2131361875;
        public static final int btnOK = 2131361881;
        public static final int btnCancel = 2131361878;
    }
    public static final class layout {
        public static final int activity_rate = 2130903046;
   }
    public static final class string {
        public static final int yes = 2131165190;
        public static final int no = 2131165189;
        public static final int hypnotic_suggestion = 2131165232;
        public static final int next = 2131165199;
        public static final int noThanks = 2131165193;
        public static final int recommendations_before = 2131165204;
        public static final int rate_us = 2131165192;
        public static final int _firework = 2131165225;
        public static final int _sky = 2131165223;
        public static final int _sun = 2131165224;
        public static final int cancel = 2131165191;
        public static final int menu = 2131165207;
        public static final int new_session_description = 2131165217;
        public static final int save = 2131165226;
        public static final int back = 2131165196;
        public static final int buy_pro = 2131165230;
        public static final int agree = 2131165197;
        public static final int recommendations_content = 2131165203;
        public static final int title_d = 2131165219;
        public static final int buy_pro_2_lines = 2131165210;
        public static final int set_title_step = 2131165218;
        public static final int loading = 2131165194;
        public static final int created_sessions_2_lines = 2131165211;
        public static final int edit_session_text_step = 2131165220;
        public static final int sessions = 2131165209;
        public static final int do_you_love_the_app = 2131165188;
        public static final int step = 2131165213;
        public static final int app_name = 2131165231;
        public static final int session_is_over = 2131165206;
        public static final int edit = 2131165215;
        public static final int touch_to_start = 2131165205;
        public static final int exit = 2131165195;
        public static final int other_sessions = 2131165228;
        public static final int edit_default_session_text = 2131165221;
        public static final int recommendations = 2131165202;
        public static final int agreement = 2131165198;
        public static final int create = 2131165212;
        public static final int start_session = 2131165200;
        public static final int create_new_session = 2131165214;
        public static final int new_aession = 2131165216;
        public static final int other = 2131165208;
        public static final int all_steps_passed = 2131165229;
        public static final int Restart = 2131165227;
        public static final int agreement_content = 2131165201;
        public static final int choose_color_scheme_step = 2131165222;
    }
    public static final class style {
        public static final int RateScreenTheme = 2131230720;
    }
}
