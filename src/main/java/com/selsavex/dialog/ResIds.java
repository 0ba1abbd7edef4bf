/*
 * Holds fixed integer resource ids grouped by resource type. CustomAlertDialog takes its layout,
 * style, button backgrounds and view ids from here. Each value must equal the id the packaged
 * resource actually has, or inflation, view lookup and background setting reach the wrong resource
 * or none.
 */
package com.selsavex.dialog;

public final class ResIds {

    /**
     * view_alertdialog is the layout CustomAlertDialog inflates in build.
     */
    public final static class Layouts {
        public static final int view_actionsheet = 2131427899;
        public static final int view_alertdialog = 2131427900;
    }

    /**
     * AlertDialogStyle is the theme passed to the Dialog constructor in build.
     */
    public final static class Styles {
        public static final int ActionSheetDialogStyle = 2131689473;
        public static final int ActionSheetDialogAnimation = 2131689472;
        public static final int AlertDialogStyle = 2131689477;
    }


    /**
     * applyLayout assigns the four alertdialog selectors: single for a lone button, left and right
     * for a pair, and middle for the neutral button.
     */
    public final static class Drawables {
        public static final int alertdialog_single_selector = 2131230830;
        public static final int alertdialog_middle_selector = 2131230828;
        public static final int alertdialog_right_selector = 2131230829;
        public static final int alertdialog_left_selector = 2131230827;
        public static final int actionsheet_bottom_selector = 2131230812;
        public static final int actionsheet_middle_selector = 2131230815;
        public static final int actionsheet_single_selector = 2131230818;
        public static final int actionsheet_top_selector = 2131230821;
        public static final int actionsheet_bottom_normal = 2131230810;
        public static final int actionsheet_bottom_pressed = 2131230811;
        public static final int actionsheet_middle_normal = 2131230813;
        public static final int actionsheet_middle_pressed = 2131230814;
        public static final int actionsheet_single_normal = 2131230816;
        public static final int actionsheet_single_pressed = 2131230817;
        public static final int actionsheet_top_normal = 2131230819;
        public static final int actionsheet_top_pressed = 2131230820;
        public static final int alert_bg = 2131230822;
        public static final int alert_btn_left_pressed = 2131230823;
        public static final int alert_btn_middle_pressed = 2131230824;
        public static final int alert_btn_right_pressed = 2131230825;
        public static final int alert_btn_single_pressed = 2131230826;
        public static final int trans_bg = 2131231603;
    }

    /**
     * View ids looked up in the inflated alert layout. build calls methods on most of the views
     * found, so a wrong id makes findViewById return null and build fail there.
     */
    public final static class Ids {
        public static final int sLayout_content = 2131297091;
        public static final int txt_cancel = 2131297442;
        public static final int lLayout_content = 2131296796;
        public static final int btn_neg = 2131296423;
        public static final int btn_neu = 2131296424;
        public static final int btn_pos = 2131296425;
        public static final int content_container = 2131296480;
        public static final int lLayout_bg = 2131296795;
        public static final int line_left = 2131296870;
        public static final int line_right = 2131296871;
        public static final int txt_msg = 2131297443;
        public static final int txt_title = 2131297444;

    }
}
