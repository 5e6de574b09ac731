package com.b.w.mobile.ui.gchat;

public final class R {
    public static final class color {
        public static final int colorId1 = 2131034193;
    }

    public static final class drawable {
        public static final int drawableId1 = 2131165558;
        public static final int drawableId2 = 2131165559;
        public static final int drawableId3 = 2131165560;
        public static final int drawableId4 = 2131165961;
        public static final int drawableId5 = 2131165962;
        public static final int drawableId6 = 2131166001;
        public static final int drawableId7 = 2131166206;
        public static final int drawableId8 = 2131166207;
        public static final int drawableId9 = 2131166208;
    }

    public static final class id {
        public static final int viewId1 = 2131231511;
        public static final int viewId10 = 2131232850;
        public static final int viewId11 = 2131232851;
        public static final int viewId12 = 2131232852;
        public static final int viewId13 = 2131232895;
        public static final int viewId14 = 2131232896;
        public static final int viewId15 = 2131232897;
        public static final int viewId16 = 2131233312;
        public static final int viewId2 = 2131231512;
        public static final int viewId3 = 2131231513;
        public static final int viewId4 = 2131231514;
        public static final int viewId5 = 2131231543;
        public static final int viewId6 = 2131231544;
        public static final int viewId7 = 2131232391;
        public static final int viewId8 = 2131232596;
        public static final int viewId9 = 2131232601;
    }

    public static final class layout {
        public static final int layoutId1 = 2131427376;
        public static final int layoutId2 = 2131427782;
        public static final int layoutId3 = 2131427813;
        public static final int layoutId4 = 2131427814;
    }

    public static final class string {
        public static final int stringId1 = 2131689715;
        public static final int stringId2 = 2131689811;
        public static final int stringId3 = 2131689812;
    }
}
