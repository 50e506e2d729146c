package com.mingle.headsUp;

public final class R {

    public static final class attr {
        public static final int border_color = 2130772035;
        public static final int border_width = 2130772034;
    }

    public static final class color {
        public static final int gray = 2131230774;
        public static final int md_grey_300 = 2131230791;
        public static final int transparency = 2131230816;
        public static final int white = 2131230818;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296316;
        public static final int activity_vertical_margin = 2131296317;
    }

    public static final class drawable {
        public static final int bg_transparency_to_grey = 2130837566;
        public static final int ic_launcher = 2130837609;
        public static final int notification_bg = 2130837626;
        public static final int notification_bg2 = 2130837627;
        public static final int notification_bg3 = 2130837628;
    }

    public static final class id {
        public static final int action_settings = 2131361980;
        public static final int iconIM = 2131361925;
        public static final int line = 2131361929;
        public static final int menu1 = 2131361931;
        public static final int menu2 = 2131361934;
        public static final int menu3 = 2131361937;
        public static final int menuIM1 = 2131361932;
        public static final int menuIM2 = 2131361935;
        public static final int menuIM3 = 2131361938;
        public static final int menuL = 2131361930;
        public static final int menuText1 = 2131361933;
        public static final int menuText2 = 2131361936;
        public static final int menuText3 = 2131361939;
        public static final int messageTV = 2131361928;
        public static final int rootView = 2131361940;
        public static final int timeTV = 2131361927;
        public static final int titleTV = 2131361926;
    }

    public static final class layout {
        public static final int notification = 2130968621;
        public static final int notification_bg = 2130968622;
    }

    public static final class menu {
        public static final int my = 2131623943;
    }

    public static final class string {
        public static final int action_settings = 2131492882;
        public static final int app_name = 2131492883;
        public static final int hello_world = 2131492930;
    }

    public static final class styleable {
        public static final int[] CircleImageView = {R.attr.border_width, R.attr.border_color};
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
    }
}
