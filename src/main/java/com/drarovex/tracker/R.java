package com.drarovex.tracker;

public final class R {
    private R() {}
    
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }
    
    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background = 2131230887;
        public static int ic_launcher_foreground = 2131230888;
    }
    
    public static final class string {
        private string() {}
        public static int app_name = 2131820574;
        public static int google_app_id = 2131820639;
        public static int gcm_defaultSenderId = 2131820634;
        public static int google_api_key = 2131820638;
        public static int project_id = 2131820812;
        public static int google_storage_bucket = 2131820641;
        public static int google_crash_reporting_api_key = 2131820640;
    }
    
    public static final class xml {
        private xml() {}
        public static int file_paths = 2132017152;
    }
    
    public static final class style {
        private style() {}
        public static int Theme_DraroVex = 2131886712;
    }
}
