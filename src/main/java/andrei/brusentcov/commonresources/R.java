package andrei.brusentcov.commonresources;

public final class R {

    public static final class anim {
        public static final int alpha_decrease = 0x7f040000;

        public static final int slide_in_right = 0x7f040001;

        public static final int slide_in_top = 0x7f040002;

        public static final int slide_out_bottom = 0x7f040003;

        public static final int slide_out_left = 0x7f040004;
    }

    public static final class drawable {
        public static final int bg_blue_0_1 = 0x7f020006;

        public static final int bg_blue_1_0 = 0x7f020007;

        public static final int bg_blue_1_1 = 0x7f020008;

        public static final int bg_blue_1_2 = 0x7f020009;

        public static final int bg_blue_1_3 = 0x7f02000a;

        public static final int bg_darkgreen_1_0 = 0x7f02000b;

        public static final int bg_darkgreen_1_1 = 0x7f02000c;

        public static final int bg_darkgreen_1_2 = 0x7f02000d;

        public static final int bg_darkgreen_1_3 = 0x7f02000e;

        public static final int bg_darkorange_1_0 = 0x7f02000f;

        public static final int bg_darkorange_1_1 = 0x7f020010;

        public static final int bg_darkorange_1_2 = 0x7f020011;

        public static final int bg_darkorange_1_3 = 0x7f020012;

        public static final int bg_gray_1_0 = 0x7f020013;

        public static final int bg_gray_1_1 = 0x7f020014;

        public static final int bg_gray_1_2 = 0x7f020015;

        public static final int bg_gray_1_3 = 0x7f020016;

        public static final int bg_green_0_1 = 0x7f020017;

        public static final int bg_green_1_0 = 0x7f020018;

        public static final int bg_green_1_1 = 0x7f020019;

        public static final int bg_green_1_2 = 0x7f02001a;

        public static final int bg_green_1_3 = 0x7f02001b;

        public static final int bg_grey_1_2 = 0x7f02001c;

        public static final int bg_navy_1_0 = 0x7f02001e;

        public static final int bg_navy_1_1 = 0x7f02001f;

        public static final int bg_navy_1_2 = 0x7f020020;

        public static final int bg_navy_1_3 = 0x7f020021;

        public static final int bg_orange_0_1 = 0x7f020022;

        public static final int bg_orange_1_0 = 0x7f020023;

        public static final int bg_orange_1_1 = 0x7f020024;

        public static final int bg_orange_1_2 = 0x7f020025;

        public static final int bg_orange_1_3 = 0x7f020026;

        public static final int bg_purple_0_1 = 0x7f020027;

        public static final int bg_red_1_0 = 0x7f020028;

        public static final int bg_red_1_1 = 0x7f020029;

        public static final int bg_red_1_2 = 0x7f02002a;

        public static final int bg_red_1_3 = 0x7f02002b;

        public static final int bg_rose_1_0 = 0x7f02002c;

        public static final int bg_rose_1_1 = 0x7f02002d;

        public static final int bg_rose_1_2 = 0x7f02002e;

        public static final int bg_rose_1_3 = 0x7f02002f;
    }

    public static final class id {
        public static final int advert = 0x7f0a0009;
    }

    public static final class layout {
        public static final int activity_template_with_ads = 0x7f03000a;

        public static final int anoying_ads_footer = 0x7f03000d;

        public static final int test = 0x7f030019;
    }
}
