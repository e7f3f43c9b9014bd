package com.ralvolin;

public final class R {
    public static final class id {
        public static final int action_settings = 2131493573;
        public static final int progressBar1 = 2131493513;
        public static final int webview1 = 2131493118;
        public static final int webview2 = 2131493119;
    }

    public static final class layout {
        public static final int activity_pay = 2130968617;
        public static final int dialog = 2130968637;
        public static final int paydialog = 2130968694;
    }

    public static final class menu {
        public static final int main = 2131623936;
        public static final int pay = 2131623937;
    }

    public static final class string {
        public static final int action_settings = 2131165217;
        public static final int app_name = 2131165235;
        public static final int hello_world = 2131165339;
        public static final int title_activity_pay = 2131165504;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296267;
        public static final int AppTheme = 2131296422;
        public static final int myTransparent = 2131296616;
        public static final int NoBackGroundDialog = 2131296466;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230741;
        public static final int activity_vertical_margin = 2131230799;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837613;
    }

    public static final class color {
        public static final int chat_black = 2131427354;
        public static final int chat_transparent = 2131427355;
        public static final int chat_white = 2131427356;
    }
}
