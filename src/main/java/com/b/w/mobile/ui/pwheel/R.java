package com.b.w.mobile.ui.pwheel;

public final class R {

    public static final class color {

        public static final int color_7f050300 = 2131034880;

        public static final int color_7f050301 = 2131034881;

        public static final int color_7f050302 = 2131034882;
    }

    public static final class drawable {

        public static final int drawable_7f0701e5 = 2131165669;

        public static final int drawable_7f0701e6 = 2131165670;

        public static final int drawable_7f0701e7 = 2131165671;

        public static final int drawable_7f0701e8 = 2131165672;

        public static final int drawable_7f070284 = 2131165828;

        public static final int drawable_7f070285 = 2131165829;

        public static final int drawable_7f070286 = 2131165830;

        public static final int drawable_7f0703d1 = 2131166161;

        public static final int drawable_7f0703d2 = 2131166162;

        public static final int drawable_7f0703d3 = 2131166163;

        public static final int drawable_7f0703d4 = 2131166164;

        public static final int drawable_7f0703d5 = 2131166165;

        public static final int drawable_7f0703d6 = 2131166166;

        public static final int drawable_7f0703d7 = 2131166167;

        public static final int drawable_7f0703d8 = 2131166168;

        public static final int drawable_7f0703d9 = 2131166169;
    }

    public static final class id {

        public static final int id_7f080210 = 2131231248;

        public static final int id_7f080223 = 2131231267;

        public static final int id_7f0802b7 = 2131231415;

        public static final int id_7f080393 = 2131231635;

        public static final int id_7f080394 = 2131231636;

        public static final int id_7f080395 = 2131231637;

        public static final int id_7f080396 = 2131231638;

        public static final int id_7f080397 = 2131231639;

        public static final int id_7f080398 = 2131231640;

        public static final int id_7f080399 = 2131231641;

        public static final int id_7f08039a = 2131231642;

        public static final int id_7f08039b = 2131231643;

        public static final int id_7f08069a = 2131232410;

        public static final int id_7f080764 = 2131232612;

        public static final int id_7f080902 = 2131233026;

        public static final int id_7f080903 = 2131233027;

        public static final int id_7f080904 = 2131233028;

        public static final int id_7f080a21 = 2131233313;
    }

    public static final class layout {

        public static final int layout_7f0b01c3 = 2131427779;

        public static final int layout_7f0b01e2 = 2131427810;
    }

    public static final class string {

        public static final int string_7f0f02ae = 2131690158;

        public static final int string_7f0f02af = 2131690159;

        public static final int string_7f0f02b0 = 2131690160;

        public static final int string_7f0f02b1 = 2131690161;

        public static final int string_7f0f02b2 = 2131690162;
    }
}
