package com.umeng.message.lib;

public final class R {

    public static final class color {
        public static final int tb_munion_item_force = 0x7f0d00bd;
    }

    public static final class drawable {
        public static final int tb_munion_icon = 0x7f020201;
        public static final int tb_munion_item_selector = 0x7f020202;

        public static final int umeng_common_gradient_green = 0x7f02020d;
        public static final int umeng_common_gradient_orange = 0x7f02020e;
        public static final int umeng_common_gradient_red = 0x7f02020f;

        public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020285;
        public static final int umeng_update_btn_check_off_holo_light = 0x7f020286;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020287;

        public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f020288;
        public static final int umeng_update_btn_check_on_holo_light = 0x7f020289;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f02028a;

        public static final int umeng_update_button_cancel_bg_focused = 0x7f02028b;
        public static final int umeng_update_button_cancel_bg_normal = 0x7f02028c;
        public static final int umeng_update_button_cancel_bg_selector = 0x7f02028d;
        public static final int umeng_update_button_cancel_bg_tap = 0x7f02028e;

        public static final int umeng_update_button_check_selector = 0x7f02028f;
        public static final int umeng_update_button_close_bg_selector = 0x7f020290;

        public static final int umeng_update_button_ok_bg_focused = 0x7f020291;
        public static final int umeng_update_button_ok_bg_normal = 0x7f020292;
        public static final int umeng_update_button_ok_bg_selector = 0x7f020293;
        public static final int umeng_update_button_ok_bg_tap = 0x7f020294;
        public static final int umeng_update_close_bg_normal = 0x7f020295;
        public static final int umeng_update_close_bg_tap = 0x7f020296;

        public static final int umeng_update_dialog_bg = 0x7f020297;
        public static final int umeng_update_title_bg = 0x7f020298;
        public static final int umeng_update_wifi_disable = 0x7f020299;
    }

    public static final class id {
        public static final int ad_image = 0x7f0e032d;
        public static final int umeng_common_icon_view = 0x7f0e0352;
        public static final int umeng_common_notification_controller = 0x7f0e0353;
        public static final int umeng_common_rich_notification_continue = 0x7f0e0354;
        public static final int umeng_common_rich_notification_cancel = 0x7f0e0355;
        public static final int umeng_common_notification = 0x7f0e0356;
        public static final int umeng_common_title = 0x7f0e0357;
        public static final int umeng_common_progress_text = 0x7f0e0358;
        public static final int umeng_common_progress_bar = 0x7f0e0359;

        public static final int umeng_update_wifi_indicator = 0x7f0e038a;
        public static final int umeng_update_frame = 0x7f0e0389;
        public static final int umeng_update_id_close = 0x7f0e038b;
        public static final int umeng_update_content = 0x7f0e038c;
        public static final int umeng_update_id_check = 0x7f0e038d;
        public static final int umeng_update_id_ok = 0x7f0e038e;
        public static final int umeng_update_id_cancel = 0x7f0e038f;
        public static final int umeng_update_id_ignore = 0x7f0e0390;
    }

    public static final class layout {
        public static final int tb_munion_aditem = 0x7f0400fb;
        public static final int umeng_common_download_notification = 0x7f040108;
        public static final int umeng_update_dialog = 0x7f040116;
    }

    public static final class string {
        public static final int tb_munion_tip_download_prefix = 0x7f0501eb;

        public static final int umeng_common_icon = 0x7f050205;
        public static final int umeng_common_action_continue = 0x7f05014d;
        public static final int umeng_common_action_pause = 0x7f05014f;
        public static final int umeng_common_start_download_notification = 0x7f050158;
        public static final int umeng_common_download_notification_prefix = 0x7f050152;
        public static final int umeng_common_pause_notification_prefix = 0x7f050156;
        public static final int umeng_common_download_finish = 0x7f050151;
        public static final int umeng_common_download_failed = 0x7f050150;
        public static final int umeng_common_patch_finish = 0x7f050155;
        public static final int umeng_common_start_patch_notification = 0x7f050159;
        public static final int umeng_common_info_interrupt = 0x7f050153;
        public static final int umeng_common_network_break_alert = 0x7f050154;
        public static final int umeng_common_silent_download_finish = 0x7f050157;
        public static final int umeng_common_action_cancel = 0x7f05014c;
        public static final int umeng_common_action_info_exist = 0x7f05014e;

        public static final int UMAppUpdate = 0x7f05013f;
        public static final int UMNewVersion = 0x7f050144;
        public static final int UMTargetSize = 0x7f050146;
        public static final int UMUpdateTitle = 0x7f05014b;
        public static final int UMUpdateContent = 0x7f050148;
        public static final int UMUpdateNow = 0x7f050149;
        public static final int UMNotNow = 0x7f050145;
        public static final int UMIgnore = 0x7f050143;
        public static final int UMGprsCondition = 0x7f050142;
        public static final int UMUpdateSize = 0x7f05014a;
        public static final int UMToast_IsUpdating = 0x7f050147;
        public static final int UMBreak_Network = 0x7f050140;
        public static final int UMDialog_InstallAPK = 0x7f050141;
        public static final int UMUpdateCheck = 0x7f05015a;
    }
}
