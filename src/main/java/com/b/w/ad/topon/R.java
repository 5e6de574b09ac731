package com.b.w.ad.topon;

public final class R {
    public static final class id {
        public static final int toponIdPrimary = 2131231395;
        public static final int toponIdSecondary = 2131231399;
        public static final int toponIdTertiary = 2131232487;
    }

    public static final class layout {
        public static final int toponLayoutPrimary = 2131427547;
        public static final int toponLayoutSecondary = 2131427997;
    }

    public static final class xml {
        public static final int toponXmlPrimary = 2131886080;
        public static final int toponXmlSecondary = 2131886084;
    }
}
