package com.b.w.mobile.ui.flop;

public final class R {
    public static final class drawable {
        public static final int drawableId1 = 2131165584;
        public static final int drawableId2 = 2131165997;
        public static final int drawableId3 = 2131165998;
        public static final int drawableId4 = 2131165999;
    }

    public static final class id {
        public static final int viewId1 = 2131231101;
        public static final int viewId10 = 2131232888;
        public static final int viewId11 = 2131232889;
        public static final int viewId12 = 2131233315;
        public static final int viewId2 = 2131231249;
        public static final int viewId3 = 2131231403;
        public static final int viewId4 = 2131231404;
        public static final int viewId5 = 2131231537;
        public static final int viewId6 = 2131231538;
        public static final int viewId7 = 2131232600;
        public static final int viewId8 = 2131232761;
        public static final int viewId9 = 2131232887;
    }

    public static final class layout {
        public static final int layoutId1 = 2131427356;
        public static final int layoutId2 = 2131427775;
        public static final int layoutId3 = 2131427796;
    }

    public static final class string {
        public static final int stringId1 = 2131689810;
    }
}
