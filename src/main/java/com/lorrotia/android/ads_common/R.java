package com.lorrotia.android.ads_common;

public final class R {
    private R() {}

    public static final class string {
        private string() { }

        public static final int ad_unit_id = 0x7f0f0027;
    }

    public static final class layout {
        private layout() { }

        public static final int ads_layout = 0x7f0c0020;
    }

    public static final class id {
        private id() { }

        public static final int adLayout = 0x7f09003e;
    }
}
