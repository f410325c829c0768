package com.lorrotia.android.camera_common;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int camera_is_not_active = 0x7f0f0030;
        public static final int camera_permission_is_not_granted = 0x7f0f0032;
        public static final int failed_to_start_camera = 0x7f0f0063;
        public static final int no_back_facing_camera_found = 0x7f0f008e;
    }
}
