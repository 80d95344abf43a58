package com.weldanix.sdk.ads.common;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int noticeBg = 2131231763;

        public static final int noticeMsg = 2131231764;

        private id() {
        }
    }

    public static final class layout {
        public static final int local_notice = 2131427557;

        private layout() {
        }
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131689668;

        public static final int UnityThemeSelector = 2131689859;

        public static final int UnityThemeSelector_Translucent = 2131689860;

        private style() {
        }
    }
}
