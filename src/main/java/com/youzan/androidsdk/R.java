package com.youzan.androidsdk;

public final class R {
    public static final class attr {
        public static final int yzappsdk_url = 2130969433;
        public static final int zanim_mask = 2130969434;
        public static final int zanim_riv_border_color = 2130969435;
        public static final int zanim_riv_border_width = 2130969436;
        public static final int zanim_riv_corner_radius = 2130969437;
        public static final int zanim_riv_corner_radius_bottom_left = 2130969438;
        public static final int zanim_riv_corner_radius_bottom_right = 2130969439;
        public static final int zanim_riv_corner_radius_top_left = 2130969440;
        public static final int zanim_riv_corner_radius_top_right = 2130969441;
        public static final int zanim_riv_mutate_background = 2130969442;
        public static final int zanim_riv_oval = 2130969443;
        public static final int zanim_riv_tile_mode = 2130969444;
        public static final int zanim_riv_tile_mode_x = 2130969445;
        public static final int zanim_riv_tile_mode_y = 2130969446;
        public static final int zanim_sendButtonTheme = 2130969447;
    }

    public static final class color {
        public static final int zanim_dot_green = 2131100067;
        public static final int zanim_dot_grey = 2131100068;
        public static final int zanim_dot_yellow = 2131100069;
        public static final int zanim_grey_background = 2131100070;
        public static final int zanim_input_toolbox_tip_color = 2131100071;
        public static final int zanim_label_miniapp = 2131100072;
        public static final int zanim_label_official_account = 2131100073;
        public static final int zanim_label_wsc = 2131100074;
        public static final int zanim_label_wsc_text = 2131100075;
        public static final int zanim_line = 2131100076;
        public static final int zanim_list_error_tip_color = 2131100077;
        public static final int zanim_primaryColor = 2131100078;
        public static final int zanim_red = 2131100079;
        public static final int zanim_tip_color = 2131100080;
        public static final int zanim_view_action_red = 2131100081;
        public static final int zanim_waiting_queue_title = 2131100082;
    }

    public static final class dimen {
        public static final int zanim_image_view_size = 2131166434;
        public static final int zanim_input_toolbox_icon_size = 2131166435;
        public static final int zanim_input_toolbox_margin = 2131166436;
        public static final int zanim_message_avatar_size = 2131166437;
        public static final int zanim_message_goods_text_size = 2131166438;
        public static final int zanim_message_image_gap = 2131166439;
        public static final int zanim_message_progressbar_size = 2131166440;
        public static final int zanim_message_text_size = 2131166441;
        public static final int zanim_talk_release_threshold = 2131166442;
        public static final int zanim_voice_duration_max = 2131166443;
    }

    public static final class id {
        public static final int clamp = 2131296432;
        public static final int mirror = 2131297136;
        public static final int repeat = 2131297251;
        public static final int zanim_action_copy = 2131298031;
    }

    public static final class string {
        public static final int app_name = 2131755058;
        public static final int yzappsdk_save_image = 2131755416;
        public static final int yzappsdk_save_image_failed = 2131755417;
        public static final int yzappsdk_save_image_succeed = 2131755418;
        public static final int zanim_accept_max = 2131755419;
        public static final int zanim_accept_waiting_in_queue = 2131755420;
        public static final int zanim_accepting = 2131755421;
        public static final int zanim_album = 2131755422;
        public static final int zanim_alert_in_queue = 2131755423;
        public static final int zanim_alert_offline = 2131755424;
        public static final int zanim_allow = 2131755425;
        public static final int zanim_auto_reply = 2131755426;
        public static final int zanim_batch_kick_customer_title = 2131755427;
        public static final int zanim_busy_reception = 2131755428;
        public static final int zanim_cancel = 2131755429;
        public static final int zanim_cannot_read_external_storage_check_settings = 2131755430;
        public static final int zanim_choose_picture = 2131755431;
        public static final int zanim_complete = 2131755432;
        public static final int zanim_confirm = 2131755433;
        public static final int zanim_consultation_timeout = 2131755434;
        public static final int zanim_copy = 2131755435;
        public static final int zanim_copy_successfully = 2131755436;
        public static final int zanim_costomer_wating_dlailog_message = 2131755437;
        public static final int zanim_create = 2131755438;
        public static final int zanim_delete = 2131755439;
        public static final int zanim_delete_conversation = 2131755440;
        public static final int zanim_deny = 2131755441;
        public static final int zanim_edit_quick_reply = 2131755442;
        public static final int zanim_err_no_customer = 2131755443;
        public static final int zanim_err_stop_reception = 2131755444;
        public static final int zanim_first_welcome_sentence = 2131755445;
        public static final int zanim_has_selected = 2131755446;
        public static final int zanim_hold_to_talk = 2131755447;
        public static final int zanim_hosting_reply = 2131755448;
        public static final int zanim_i_know = 2131755449;
        public static final int zanim_im_net_err = 2131755450;
        public static final int zanim_im_settings_auto_reception_num = 2131755451;
        public static final int zanim_im_settings_new_message = 2131755452;
        public static final int zanim_im_settings_new_message_tip = 2131755453;
        public static final int zanim_im_settings_noitification = 2131755454;
        public static final int zanim_im_settings_show_wechat_auto_message = 2131755455;
        public static final int zanim_im_settings_show_wechat_customer_operation = 2131755456;
        public static final int zanim_im_settings_title = 2131755457;
        public static final int zanim_im_settings_wechat_customer_tip = 2131755458;
        public static final int zanim_image_save_failed = 2131755459;
        public static final int zanim_image_save_successfully = 2131755460;
        public static final int zanim_kick_customer = 2131755461;
        public static final int zanim_linear_layout_manager = 2131755462;
        public static final int zanim_mark_all_read = 2131755463;
        public static final int zanim_message_expired = 2131755464;
        public static final int zanim_message_num = 2131755465;
        public static final int zanim_miniprogram_alert_message = 2131755466;
        public static final int zanim_miniprogram_alert_title = 2131755467;
        public static final int zanim_miniprogram_link_goods = 2131755468;
        public static final int zanim_miniprogram_link_trade = 2131755469;
        public static final int zanim_miniprogram_order_info = 2131755470;
        public static final int zanim_miniprogram_source_goods = 2131755471;
        public static final int zanim_miniprogram_source_shop = 2131755472;
        public static final int zanim_miniprogram_source_trade = 2131755473;
        public static final int zanim_mobile_notice_setting_title = 2131755474;
        public static final int zanim_move_up_to_cancel_send = 2131755475;
        public static final int zanim_network_error_please_check = 2131755476;
        public static final int zanim_next_receiver = 2131755477;
        public static final int zanim_normal_reception = 2131755478;
        public static final int zanim_off_work_reply = 2131755479;
        public static final int zanim_ok = 2131755480;
        public static final int zanim_online_status_hold = 2131755481;
        public static final int zanim_online_status_online = 2131755482;
        public static final int zanim_online_status_rest = 2131755483;
        public static final int zanim_open_camera_app_failed = 2131755484;
        public static final int zanim_open_mic_failed = 2131755485;
        public static final int zanim_pc_login_info = 2131755486;
        public static final int zanim_pc_login_mobile_notification = 2131755487;
        public static final int zanim_price_format = 2131755488;
        public static final int zanim_quick_reply = 2131755489;
        public static final int zanim_quick_reply_reach_limit = 2131755490;
        public static final int zanim_rationale_camera_for_pick_picture = 2131755491;
        public static final int zanim_rationale_read_ex_storage_for_pick_picture = 2131755492;
        public static final int zanim_rationale_record_audio = 2131755493;
        public static final int zanim_rationale_write_ex_storage_for_pick_picture = 2131755494;
        public static final int zanim_recept = 2131755495;
        public static final int zanim_recepted_by_others = 2131755496;
        public static final int zanim_reception_waiting_num = 2131755497;
        public static final int zanim_reception_waiting_num_normal = 2131755498;
        public static final int zanim_release_to_cancel_send = 2131755499;
        public static final int zanim_save_image = 2131755500;
        public static final int zanim_scan_to_view_goods = 2131755501;
        public static final int zanim_scan_to_view_shop = 2131755502;
        public static final int zanim_search_quick_reply = 2131755503;
        public static final int zanim_searchbox_hint = 2131755504;
        public static final int zanim_select_all = 2131755505;
        public static final int zanim_select_transfer_customer = 2131755506;
        public static final int zanim_send = 2131755507;
        public static final int zanim_send_fail = 2131755508;
        public static final int zanim_send_goods = 2131755509;
        public static final int zanim_send_to_customer_title = 2131755510;
        public static final int zanim_send_tocustomer_inactive_err = 2131755511;
        public static final int zanim_send_tocustomer_succ = 2131755512;
        public static final int zanim_sending = 2131755513;
        public static final int zanim_session_expired = 2131755514;
        public static final int zanim_set_offline_dialog_message = 2131755515;
        public static final int zanim_set_offline_dialog_negative = 2131755516;
        public static final int zanim_set_offline_dialog_positive = 2131755517;
        public static final int zanim_set_offline_dialog_title = 2131755518;
        public static final int zanim_setting_menu_batch_end_conversation = 2131755519;
        public static final int zanim_setting_menu_set_max_reception = 2131755520;
        public static final int zanim_setting_reception_set_max = 2131755521;
        public static final int zanim_share_goods = 2131755522;
        public static final int zanim_source_other = 2131755523;
        public static final int zanim_take_photos = 2131755524;
        public static final int zanim_talk_is_too_short = 2131755525;
        public static final int zanim_tip = 2131755526;
        public static final int zanim_transfer_customer = 2131755527;
        public static final int zanim_transfer_customer_search_hint = 2131755528;
        public static final int zanim_unknown_message_type = 2131755529;
        public static final int zanim_waiting_reply = 2131755530;
        public static final int zanim_weapp_qr_page_url = 2131755531;
        public static final int zanim_weapp_source_from_spotlight_source_goods = 2131755532;
        public static final int zanim_weapp_source_from_spotlight_source_shop = 2131755533;
        public static final int zanim_weapp_source_from_spotlight_source_trade = 2131755534;
        public static final int zanim_weapp_source_from_yz_weapp_source_goods = 2131755535;
        public static final int zanim_weapp_source_from_yz_weapp_source_shop = 2131755536;
        public static final int zanim_weapp_source_from_yz_weapp_source_trade = 2131755537;
        public static final int zanim_wechat_miniprogram = 2131755538;
        public static final int zanim_welcome_reply = 2131755539;
        public static final int zanim_your_device_do_not_have_camera = 2131755540;
    }

    public static final class style {
        public static final int zanim_horizontalLine=2131821095;
    }

    public static final class styleable {
        public static final int[] yzappsdk_attrs = new int[]{2130969433};
        public static final int yzappsdk_attrs_yzappsdk_url = 0;
        public static final int[] ZanIM_RoundedImageView = new int[]{16843037, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446};
        public static final int ZanIM_RoundedImageView_android_scaleType = 0;
        public static final int ZanIM_RoundedImageView_zanim_riv_border_color = 1;
        public static final int ZanIM_RoundedImageView_zanim_riv_border_width = 2;
        public static final int ZanIM_RoundedImageView_zanim_riv_corner_radius = 3;
        public static final int ZanIM_RoundedImageView_zanim_riv_corner_radius_bottom_left = 4;
        public static final int ZanIM_RoundedImageView_zanim_riv_corner_radius_bottom_right = 5;
        public static final int ZanIM_RoundedImageView_zanim_riv_corner_radius_top_left = 6;
        public static final int ZanIM_RoundedImageView_zanim_riv_corner_radius_top_right = 7;
        public static final int ZanIM_RoundedImageView_zanim_riv_mutate_background = 8;
        public static final int ZanIM_RoundedImageView_zanim_riv_oval = 9;
        public static final int ZanIM_RoundedImageView_zanim_riv_tile_mode = 10;
        public static final int ZanIM_RoundedImageView_zanim_riv_tile_mode_x = 11;
        public static final int ZanIM_RoundedImageView_zanim_riv_tile_mode_y = 12;
        public static final int[] ZanIM_ScaleView = new int[]{16842927, 2130969434};
        public static final int ZanIM_ScaleView_android_gravity = 0;
        public static final int ZanIM_ScaleView_zanim_mask = 1;
    }

    public static final class xml {
        public static final int zanim_file_paths = 2131951621;
    }
}
