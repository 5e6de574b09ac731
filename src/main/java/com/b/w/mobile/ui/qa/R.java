package com.b.w.mobile.ui.qa;

public final class R {

    public static final class drawable {

        public static final int drawable_7f0701e9 = 2131165673;

        public static final int drawable_7f0701ea = 2131165674;

        public static final int drawable_7f0701eb = 2131165675;

        public static final int drawable_7f0701ec = 2131165676;

        public static final int drawable_7f070287 = 2131165831;

        public static final int drawable_7f070288 = 2131165832;

        public static final int drawable_7f070314 = 2131165972;

        public static final int drawable_7f0703da = 2131166170;

        public static final int drawable_7f0703db = 2131166171;
    }

    public static final class id {

        public static final int id_7f0801a8 = 2131231144;

        public static final int id_7f0801a9 = 2131231145;

        public static final int id_7f08039c = 2131231644;

        public static final int id_7f080905 = 2131233029;

        public static final int id_7f080906 = 2131233030;

        public static final int id_7f080a31 = 2131233329;

        public static final int id_7f080a32 = 2131233330;

        public static final int id_7f080a33 = 2131233331;
    }

    public static final class layout {

        public static final int layout_7f0b01c4 = 2131427780;
    }

    public static final class string {

        public static final int string_7f0f02b3 = 2131690163;
    }
}
