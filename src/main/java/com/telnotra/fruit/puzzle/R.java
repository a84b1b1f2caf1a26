package com.telnotra.fruit.puzzle;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int blue=0x7f040001;
        public static final int pink=0x7f040002;
        public static final int yellow=0x7f040000;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int button_default=0x7f020001;
        public static final int button_pressed=0x7f020002;
        public static final int gradient_background=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int logo=0x7f020006;
        public static final int symbol_check=0x7f020007;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f070004;
        public static final int btnEasy=0x7f070005;
        public static final int btnHard=0x7f070007;
        public static final int btnMedium=0x7f070006;
        public static final int btnPlay=0x7f070003;
        public static final int framelayout_background=0x7f070008;
        public static final int framelayout_main=0x7f070009;
        public static final int gridViewImages=0x7f070001;
        public static final int imageSelectorRelativeLayout=0x7f070000;
        public static final int imageView1=0x7f070002;
        public static final int imageViewBack=0x7f07000a;
        public static final int imageViewChecked=0x7f07000b;
    }
    public static final class layout {
        public static final int activity_image_selector=0x7f030000;
        public static final int activity_intro=0x7f030001;
        public static final int activity_modes=0x7f030002;
        public static final int activity_puzzle=0x7f030003;
        public static final int activity_splash=0x7f030004;
        public static final int cell_image_selector=0x7f030005;
        public static final int custom_button=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int close=0x7f05000d;
        public static final int congratulations=0x7f05000c;
        public static final int easy=0x7f050006;
        public static final int hard=0x7f050008;
        public static final int hide=0x7f05000b;
        public static final int loading=0x7f050009;
        public static final int medium=0x7f050007;
        public static final int menu_settings=0x7f050001;
        public static final int play=0x7f05000a;
        public static final int rate_game=0x7f050005;
        public static final int start_game=0x7f050004;
        public static final int title_activity_ad=0x7f050010;
        public static final int title_activity_image_selector=0x7f05000f;
        public static final int title_activity_intro=0x7f050003;
        public static final int title_activity_mods=0x7f05000e;
        public static final int title_activity_splash=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
