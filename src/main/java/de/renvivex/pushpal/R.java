package de.renvivex.pushpal;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771978;
        public static final int adSizes = 2130771979;
        public static final int adUnitId = 2130771980;
        public static final int cameraBearing = 2130771989;
        public static final int cameraTargetLat = 2130771990;
        public static final int cameraTargetLng = 2130771991;
        public static final int cameraTilt = 2130771992;
        public static final int cameraZoom = 2130771993;
        public static final int mapType = 2130771988;
        public static final int uiCompass = 2130771994;
        public static final int uiRotateGestures = 2130771995;
        public static final int uiScrollGestures = 2130771996;
        public static final int uiTiltGestures = 2130771997;
        public static final int uiZoomControls = 2130771998;
        public static final int uiZoomGestures = 2130771999;
        public static final int useViewLifecycle = 2130772000;
        public static final int zOrderOnTop = 2130772001;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131034127;
        public static final int common_signin_btn_dark_text_default = 2131034128;
        public static final int common_signin_btn_dark_text_disabled = 2131034129;
        public static final int common_signin_btn_dark_text_focused = 2131034130;
        public static final int common_signin_btn_dark_text_pressed = 2131034131;
        public static final int common_signin_btn_default_background = 2131034132;
        public static final int common_signin_btn_light_text_default = 2131034133;
        public static final int common_signin_btn_light_text_disabled = 2131034134;
        public static final int common_signin_btn_light_text_focused = 2131034135;
        public static final int common_signin_btn_light_text_pressed = 2131034136;
        public static final int common_signin_btn_text_dark = 2131034175;
        public static final int common_signin_btn_text_light = 2131034176;
    }

    public static final class drawable {
        public static final int common_signin_btn_icon_dark = 2130837657;
        public static final int common_signin_btn_icon_disabled_dark = 2130837658;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837659;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837660;
        public static final int common_signin_btn_icon_disabled_light = 2130837661;
        public static final int common_signin_btn_icon_focus_dark = 2130837662;
        public static final int common_signin_btn_icon_focus_light = 2130837663;
        public static final int common_signin_btn_icon_light = 2130837664;
        public static final int common_signin_btn_icon_normal_dark = 2130837665;
        public static final int common_signin_btn_icon_normal_light = 2130837666;
        public static final int common_signin_btn_icon_pressed_dark = 2130837667;
        public static final int common_signin_btn_icon_pressed_light = 2130837668;
        public static final int common_signin_btn_text_dark = 2130837669;
        public static final int common_signin_btn_text_disabled_dark = 2130837670;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837671;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837672;
        public static final int common_signin_btn_text_disabled_light = 2130837673;
        public static final int common_signin_btn_text_focus_dark = 2130837674;
        public static final int common_signin_btn_text_focus_light = 2130837675;
        public static final int common_signin_btn_text_light = 2130837676;
        public static final int common_signin_btn_text_normal_dark = 2130837677;
        public static final int common_signin_btn_text_normal_light = 2130837678;
        public static final int common_signin_btn_text_pressed_dark = 2130837679;
        public static final int common_signin_btn_text_pressed_light = 2130837680;
        public static final int ic_plusone_medium_off_client = 2130837691;
        public static final int ic_plusone_small_off_client = 2130837692;
        public static final int ic_plusone_standard_off_client = 2130837693;
        public static final int ic_plusone_tall_off_client = 2130837694;
    }

    public static final class id {
        public static final int hybrid = 2131099652;
        public static final int none = 2131099648;
        public static final int normal = 2131099649;
        public static final int satellite = 2131099650;
        public static final int terrain = 2131099651;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230728;
    }

    public static final class string {
        public static final int auth_client_needs_enabling_title = 2131296344;
        public static final int auth_client_needs_installation_title = 2131296345;
        public static final int auth_client_needs_update_title = 2131296346;
        public static final int auth_client_play_services_err_notification_msg = 2131296347;
        public static final int auth_client_requested_by_msg = 2131296348;
        public static final int auth_client_using_bad_version_title = 2131296349;
        public static final int common_google_play_services_enable_button = 2131296300;
        public static final int common_google_play_services_enable_text = 2131296301;
        public static final int common_google_play_services_enable_title = 2131296302;
        public static final int common_google_play_services_install_button = 2131296304;
        public static final int common_google_play_services_install_text_phone = 2131296305;
        public static final int common_google_play_services_install_text_tablet = 2131296306;
        public static final int common_google_play_services_install_title = 2131296307;
        public static final int common_google_play_services_invalid_account_text = 2131296308;
        public static final int common_google_play_services_invalid_account_title = 2131296309;
        public static final int common_google_play_services_network_error_text = 2131296311;
        public static final int common_google_play_services_network_error_title = 2131296312;
        public static final int common_google_play_services_unknown_issue = 2131296316;
        public static final int common_google_play_services_unsupported_date_text = 2131296317;
        public static final int common_google_play_services_unsupported_text = 2131296318;
        public static final int common_google_play_services_unsupported_title = 2131296319;
        public static final int common_google_play_services_update_button = 2131296320;
        public static final int common_google_play_services_update_text = 2131296321;
        public static final int common_google_play_services_update_title = 2131296322;
        public static final int common_signin_button_text = 2131296323;
        public static final int common_signin_button_text_long = 2131296324;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130771978, 2130771979, 2130771980};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] MapAttrs = {2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
