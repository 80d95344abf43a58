package com.weldanix.sdk.framework;

public final class R
{
    public static final class id
    {
        private id()
        {

        }

        public final static int noticeBg = 0x7f080413;
        public final static int noticeMsg = 0x7f080414;
    }

    public static final class layout
    {
        private layout()
        {

        }

        public final static int local_notice = 0x7f0b00e5;
    }

    public static final class bool
    {
        private bool()
        {

        }

        public final static int enable_system_alarm_service_default = 0x7f040003;
        public final static int enable_system_foreground_service_default = 0x7f040004;
        public final static int enable_system_job_service_default = 0x7f040005;
        public final static int workmanager_test_configuration = 0x7f040007;
    }

    public static final class string
    {
        private string()
        {

        }

        public final static int androidx_startup = 0x7f0e0027;
    }

    public static final class style
    {
        private style()
        {

        }

        public final static int UnityThemeSelector = 0x7f0f0183;
        public final static int UnityThemeSelector_Translucent = 0x7f0f0184;

        public final static int BaseUnityTheme = 0x7f0f00c4;
    }

    private R()
    {

    }
}
