package com.zendanex.adtest;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f01003e;
        public static final int adSizes=0x7f01003f;
        public static final int adUnitId=0x7f010040;
        public static final int imageAspectRatioAdjust=0x7f010109;
        public static final int imageAspectRatio=0x7f01010a;
        public static final int circleCrop=0x7f01010b;
    }
    public static final class id {
        public static final int adjust_height=0x7f0f0036;
        public static final int adjust_width=0x7f0f0037;
        public static final int none=0x7f0f0013;
    }
    public static final class string {
        public static final int accept=0x7f08007c;
        public static final int common_google_play_services_enable_button=0x7f080013;
        public static final int common_google_play_services_enable_text=0x7f080014;
        public static final int common_google_play_services_enable_title=0x7f080015;
        public static final int common_google_play_services_install_button=0x7f080016;
        public static final int common_google_play_services_install_text_phone=0x7f080017;
        public static final int common_google_play_services_install_text_tablet=0x7f080018;
        public static final int common_google_play_services_install_title=0x7f080019;
        public static final int common_google_play_services_notification_ticker=0x7f08001a;
        public static final int common_google_play_services_unknown_issue=0x7f08001b;
        public static final int common_google_play_services_unsupported_text=0x7f08001c;
        public static final int common_google_play_services_unsupported_title=0x7f08001d;
        public static final int common_google_play_services_update_button=0x7f08001e;
        public static final int common_google_play_services_update_text=0x7f08001f;
        public static final int common_google_play_services_update_title=0x7f080020;
        public static final int common_google_play_services_updating_text=0x7f080021;
        public static final int common_google_play_services_updating_title=0x7f080022;
        public static final int common_open_on_phone=0x7f080024;
        public static final int create_calendar_message=0x7f080082;
        public static final int create_calendar_title=0x7f080083;
        public static final int decline=0x7f080084;
        public static final int store_picture_message=0x7f08008a;
        public static final int store_picture_title=0x7f08008b;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f01003e, 0x7f01003f, 0x7f010040
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f010109, 0x7f01010a, 0x7f01010b
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0d0008;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f02005d;
        public static final int common_ic_googleplayservices=0x7f020072;
    }
    public static final class style {
        public static final int Theme_IAPTheme=0x7f0a0127;
    }
}
