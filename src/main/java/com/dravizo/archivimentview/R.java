package com.dravizo.archivimentview;

public final class R {

    public static final class anim {
        public static final int scale_up = 2130772004;
    }

    public static final class attr {
        public static final int ac_color = 2130968578;
        public static final int ac_icon = 2130968579;
        public static final int ac_mensage = 2130968580;
        public static final int ac_text_color = 2130968581;
        public static final int ac_tittle = 2130968582;
    }

    public static final class color {
        public static final int colorAccent = 2131099703;
        public static final int colorPrimary = 2131099704;
        public static final int colorPrimaryDark = 2131099705;
    }

    public static final class dimen {
        public static final int height_achiev = 2131165310;
        public static final int padding_content_archiev = 2131165336;
        public static final int padding_ll_left = 2131165337;
        public static final int padding_ll_right = 2131165338;
    }

    public static final class drawable {
        public static final int circle_archiement = 2131230836;
        public static final int retangle_archiement = 2131230938;
        public static final int retangle_c_archiement = 2131230939;
    }

    public static final class id {
        public static final int img_left = 2131296583;
        public static final int ll_content = 2131296645;
        public static final int ll_content_main = 2131296646;
        public static final int rl_ach = 2131296951;
        public static final int tv_msg = 2131297225;
        public static final int tv_titulo = 2131297226;
    }

    public static final class layout {
        public static final int content_ach = 2131427391;
    }

    public static final class string {
        public static final int app_name = 2131689540;
    }

    public static final class styleable {
        public static final int[] archivimentview = {2130968578, 2130968579, 2130968580, 2130968581, 2130968582};
        public static final int archivimentview_ac_color = 0;
        public static final int archivimentview_ac_icon = 1;
        public static final int archivimentview_ac_mensage = 2;
        public static final int archivimentview_ac_text_color = 3;
        public static final int archivimentview_ac_tittle = 4;
    }
}
