package com.wl.resource;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_in_left = 2130772022;
        public static final int slide_in_right = 2130772023;
        public static final int slide_out_left = 2130772024;
        public static final int slide_out_right = 2130772025;

        private anim() {
        }
    }

    public static final class color {
        public static final int app_background = 2131034141;
        public static final int black = 2131034146;
        public static final int color_primary = 2131034182;
        public static final int dialog_gap = 2131034232;
        public static final int dialog_vertical_line = 2131034233;
        public static final int divider = 2131034238;
        public static final int divider_line = 2131034239;
        public static final int ic_launcher_background = 2131034249;
        public static final int selector_agree_button = 2131034365;
        public static final int selector_radiobutton_text = 2131034366;
        public static final int selector_tab = 2131034367;
        public static final int selector_text_additional = 2131034368;
        public static final int selector_text_noise_control = 2131034369;
        public static final int selector_text_on_primary_container = 2131034370;
        public static final int selector_text_primary = 2131034371;
        public static final int selector_text_secondary = 2131034372;
        public static final int selector_text_tertiary = 2131034373;
        public static final int standard_additonal = 2131034374;
        public static final int standard_primary = 2131034375;
        public static final int standard_secondary = 2131034376;
        public static final int standard_tertiary = 2131034377;
        public static final int text_additional = 2131034386;
        public static final int text_additional_opposite = 2131034387;
        public static final int text_error = 2131034388;
        public static final int text_error_container = 2131034389;
        public static final int text_new = 2131034390;
        public static final int text_on_primary_container = 2131034391;
        public static final int text_on_primary_container_opposite = 2131034392;
        public static final int text_primary = 2131034393;
        public static final int text_primary_opposite = 2131034394;
        public static final int text_secondary = 2131034395;
        public static final int text_secondary_opposite = 2131034396;
        public static final int text_tertiary = 2131034397;
        public static final int text_tertiary_opposite = 2131034398;
        public static final int white = 2131034427;

        private color() {
        }
    }

    public static final class dimen {
        public static final int design_bottom_navigation_active_item_max_width = 2131099748;
        public static final int design_bottom_navigation_active_text_size = 2131099750;
        public static final int design_bottom_navigation_height = 2131099752;
        public static final int design_bottom_navigation_item_max_width = 2131099754;
        public static final int design_bottom_navigation_margin = 2131099757;
        public static final int design_bottom_navigation_text_size = 2131099759;
        public static final int primary_text_size = 2131100058;
        public static final int secondary_text_size = 2131100059;
        public static final int tertiary_text_size = 2131100065;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int anim_list_left_play = 2131165269;
        public static final int anim_list_right_play = 2131165270;
        public static final int guide_indicator_selected = 2131165321;
        public static final int guide_indicator_unselected = 2131165322;
        public static final int img_left_play_0 = 2131165330;
        public static final int img_left_play_1 = 2131165331;
        public static final int img_left_play_2 = 2131165332;
        public static final int img_right_play_0 = 2131165333;
        public static final int img_right_play_1 = 2131165334;
        public static final int img_right_play_2 = 2131165335;
        public static final int radio_button = 2131165375;
        public static final int selector_noise_close = 2131165678;
        public static final int selector_noise_denoise = 2131165679;
        public static final int selector_noise_transparent = 2131165680;
        public static final int selector_play_bg = 2131165681;
        public static final int selector_radio_button_bg = 2131165682;
        public static final int selector_switch_thumb = 2131165683;
        public static final int selector_switch_track = 2131165684;
        public static final int selector_tab_about = 2131165685;
        public static final int selector_tab_device = 2131165686;
        public static final int selector_tab_more = 2131165687;
        public static final int selector_tab_operate = 2131165688;
        public static final int shape_bottom_sheet_bg = 2131165689;
        public static final int shape_btn = 2131165690;
        public static final int shape_cancel_btn = 2131165691;
        public static final int shape_card = 2131165692;
        public static final int shape_disconnect = 2131165693;
        public static final int shape_ensure_btn = 2131165694;
        public static final int shape_play_disable = 2131165695;
        public static final int shape_play_enable = 2131165696;
        public static final int shape_point_green = 2131165697;
        public static final int shape_searching = 2131165698;
        public static final int shape_warmings = 2131165699;
        public static final int svg_logo = 2131165700;

        private drawable() {
        }
    }

    public static final class font {
        public static final int oppo_light = 2131230720;
        public static final int oppo_regular = 2131230721;
        public static final int opposan_light = 2131230722;
        public static final int opposan_regular = 2131230723;

        private font() {
        }
    }

    public static final class id {
        public static final int menu_about = 2131296713;
        public static final int menu_device = 2131296715;
        public static final int menu_operate = 2131296717;

        private id() {
        }
    }

    public static final class menu {
        public static final int menu_navigation = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int arrow_back = 2131623937;
        public static final int arrow_right = 2131623938;
        public static final int arrow_right_gray = 2131623939;
        public static final int equilibrium_1 = 2131623940;
        public static final int equilibrium_2 = 2131623941;
        public static final int equilibrium_3 = 2131623942;
        public static final int equilibrium_4 = 2131623943;
        public static final int equilibrium_5 = 2131623944;
        public static final int equilibrium_6 = 2131623945;
        public static final int equilibrium_7 = 2131623946;
        public static final int equilibrium_8 = 2131623947;
        public static final int h5_l = 2131623948;
        public static final int h5_left = 2131623949;
        public static final int h5_ota = 2131623950;
        public static final int h5_r = 2131623951;
        public static final int h5_right = 2131623952;
        public static final int h6pro_l = 2131623953;
        public static final int h6pro_ota = 2131623954;
        public static final int h6pro_r = 2131623955;
        public static final int ic_battery_box = 2131623956;
        public static final int ic_battery_left_enable = 2131623957;
        public static final int ic_battery_right_enable = 2131623958;
        public static final int ic_box = 2131623959;
        public static final int ic_dual_earbuds = 2131623960;
        public static final int ic_icon_app = 2131623961;
        public static final int ic_info = 2131623962;
        public static final int ic_launcher = 2131623963;
        public static final int ic_launcher_foreground = 2131623964;
        public static final int ic_launcher_round = 2131623965;
        public static final int ic_left = 2131623966;
        public static final int ic_left_gray = 2131623967;
        public static final int ic_left_green = 2131623968;
        public static final int ic_more = 2131623969;
        public static final int ic_no_bluetooth = 2131623970;
        public static final int ic_noise_close = 2131623971;
        public static final int ic_noise_close_enable = 2131623972;
        public static final int ic_noise_denoise = 2131623973;
        public static final int ic_noise_denoise_enable = 2131623974;
        public static final int ic_noise_transparent = 2131623975;
        public static final int ic_noise_transparent_enable = 2131623976;
        public static final int ic_radio_checked = 2131623977;
        public static final int ic_radio_normal = 2131623978;
        public static final int ic_right = 2131623979;
        public static final int ic_right_gray = 2131623980;
        public static final int ic_right_green = 2131623981;
        public static final int ic_search = 2131623982;
        public static final int ic_switch_checked = 2131623985;
        public static final int ic_switch_normal = 2131623986;
        public static final int ic_tab_about = 2131623987;
        public static final int ic_tab_about_select = 2131623988;
        public static final int ic_tab_device = 2131623989;
        public static final int ic_tab_device_select = 2131623990;
        public static final int ic_tab_more = 2131623991;
        public static final int ic_tab_more_select = 2131623992;
        public static final int ic_tab_operate = 2131623993;
        public static final int ic_tab_operate_select = 2131623994;
        public static final int ic_warmings = 2131623995;
        public static final int img_find_earbuds_left = 2131623996;
        public static final int img_find_earbuds_right = 2131623997;
        public static final int img_operate_earbuds_left = 2131623998;
        public static final int img_operate_earbuds_right = 2131623999;
        public static final int img_product = 2131624000;
        public static final int img_product_h5 = 2131624001;
        public static final int img_product_h6pro = 2131624002;
        public static final int img_product_inbox = 2131624003;
        public static final int img_product_max2 = 2131624004;
        public static final int img_product_max5 = 2131624005;
        public static final int img_product_max5c = 2131624006;
        public static final int img_product_p3 = 2131624007;
        public static final int img_product_s5 = 2131624008;
        public static final int img_product_t3pro = 2131624009;
        public static final int img_starter = 2131624010;
        public static final int max5c_ota = 2131624013;
        public static final int p3_l = 2131624014;
        public static final int p3_ota = 2131624015;
        public static final int p3_r = 2131624016;
        public static final int s5_l = 2131624017;
        public static final int s5_r = 2131624018;
        public static final int t3pro_l = 2131624019;
        public static final int t3pro_ota = 2131624020;
        public static final int t3pro_r = 2131624021;
        public static final int warning_ic = 2131624022;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int download = 2131820545;
        public static final int upload = 2131820546;

        private raw() {
        }
    }

    public static final class string {
        public static final int Ideal_for_noisy_places3 = 2131886080;
        public static final int Ideal_for_quiet_places = 2131886081;
        public static final int Ideal_for_quiet_places2 = 2131886082;
        public static final int add_device = 2131886110;
        public static final int add_new_device = 2131886111;
        public static final int add_settings = 2131886112;
        public static final int add_your_device = 2131886113;
        public static final int agree_and_enter = 2131886114;
        public static final int anc_button = 2131886116;
        public static final int anc_deep = 2131886117;
        public static final int anc_deep_hint = 2131886118;
        public static final int anc_double_click = 2131886119;
        public static final int anc_light = 2131886120;
        public static final int anc_light_hint = 2131886121;
        public static final int anc_long_press = 2131886122;
        public static final int anc_medium = 2131886123;
        public static final int anc_medium_hint = 2131886124;
        public static final int anc_method = 2131886125;
        public static final int anc_mode_1 = 2131886126;
        public static final int anc_mode_2 = 2131886127;
        public static final int anc_mode_3 = 2131886128;
        public static final int anc_single_click = 2131886129;
        public static final int and = 2131886130;
        public static final int app_find_new_version = 2131886132;
        public static final int app_version = 2131886134;
        public static final int audio_decoder = 2131886136;
        public static final int back = 2131886137;
        public static final int background_downloading = 2131886138;
        public static final int battery_percent = 2131886139;
        public static final int bluetooth_not_support = 2131886140;
        public static final int cancel = 2131886147;
        public static final int cautions = 2131886178;
        public static final int check_version = 2131886182;
        public static final int codec_aac = 2131886185;
        public static final int codec_ldac = 2131886186;
        public static final int codec_sbc = 2131886187;
        public static final int command_anc = 2131886189;
        public static final int command_anc_hint = 2131886190;
        public static final int command_call = 2131886191;
        public static final int command_game_mode = 2131886192;
        public static final int command_next = 2131886193;
        public static final int command_none = 2131886194;
        public static final int command_play = 2131886195;
        public static final int command_previous = 2131886196;
        public static final int command_voice_assistant = 2131886197;
        public static final int command_volume_down = 2131886198;
        public static final int command_volume_up = 2131886199;
        public static final int compatibility_instructions = 2131886218;
        public static final int confirm = 2131886219;
        public static final int connect = 2131886220;
        public static final int connect_fail = 2131886221;
        public static final int connected = 2131886225;
        public static final int connecting = 2131886226;
        public static final int current_device = 2131886227;
        public static final int current_verion_is_latest = 2131886228;
        public static final int current_version = 2131886229;
        public static final int delete_device = 2131886230;
        public static final int device_connected = 2131886231;
        public static final int device_not_connect = 2131886232;
        public static final int device_offline = 2131886233;
        public static final int device_settings = 2131886234;
        public static final int dialog_title_recovery = 2131886235;
        public static final int disconnect = 2131886236;
        public static final int disconnect_device = 2131886237;
        public static final int disconnected = 2131886238;
        public static final int discovery_fail = 2131886239;
        public static final int discovery_failed = 2131886240;
        public static final int discovery_failed_no_bluetooth = 2131886241;
        public static final int discovery_failed_no_location = 2131886242;
        public static final int discovery_failed_no_permission = 2131886243;
        public static final int done = 2131886244;
        public static final int download_and_install = 2131886245;
        public static final int download_fail = 2131886246;
        public static final int download_finish = 2131886247;
        public static final int download_progress = 2131886248;
        public static final int downloading = 2131886249;
        public static final int downloading_progress = 2131886250;
        public static final int dual_switch_hint = 2131886251;
        public static final int earbuds_dual = 2131886252;
        public static final int earbuds_dual_close = 2131886253;
        public static final int earbuds_dual_close_hint = 2131886254;
        public static final int earbuds_dual_hint_1 = 2131886255;
        public static final int earbuds_dual_hint_2 = 2131886256;
        public static final int earbuds_left = 2131886257;
        public static final int earbuds_left_ring = 2131886258;
        public static final int earbuds_name = 2131886259;
        public static final int earbuds_operation = 2131886260;
        public static final int earbuds_right = 2131886261;
        public static final int earbuds_right_ring = 2131886262;
        public static final int earbuds_space_hint_1 = 2131886263;
        public static final int eq_button = 2131886265;
        public static final int eq_double_click = 2131886266;
        public static final int eq_long_press = 2131886267;
        public static final int eq_single_click = 2131886268;
        public static final int eq_switch = 2131886269;
        public static final int equalizer = 2131886270;
        public static final int equalizer_bass = 2131886271;
        public static final int equalizer_classic = 2131886272;
        public static final int equalizer_vocal = 2131886273;
        public static final int equilibrium_1 = 2131886274;
        public static final int equilibrium_2 = 2131886275;
        public static final int equilibrium_3 = 2131886276;
        public static final int equilibrium_4 = 2131886277;
        public static final int equilibrium_5 = 2131886278;
        public static final int equilibrium_6 = 2131886279;
        public static final int equilibrium_7 = 2131886280;
        public static final int equilibrium_8 = 2131886281;
        public static final int feedback = 2131886288;
        public static final int feedback_email = 2131886289;
        public static final int feedback_email2 = 2131886290;
        public static final int file_size = 2131886291;
        public static final int find_earbuds = 2131886292;
        public static final int find_earbuds_hint = 2131886293;
        public static final int find_earbuds_warming = 2131886294;
        public static final int find_new_version = 2131886295;
        public static final int game_mode = 2131886296;
        public static final int game_mode_cannot_switch = 2131886297;
        public static final int game_mode_hint_1 = 2131886298;
        public static final int game_mode_hint_2 = 2131886299;
        public static final int go_settings = 2131886300;
        public static final int grant = 2131886301;
        public static final int hardwire_upgrade = 2131886302;
        public static final int hardwire_upgrade_desc = 2131886303;
        public static final int hardwire_version = 2131886304;
        public static final int has_connected_device = 2131886305;
        public static final int help_faq = 2131886307;
        public static final int hi = 2131886308;
        public static final int hint_connect_device = 2131886310;
        public static final int hint_current_verion_is_latest = 2131886311;
        public static final int hint_protocol_not_agree = 2131886312;
        public static final int hq_decode = 2131886313;
        public static final int hq_decode_desc = 2131886314;
        public static final int hq_decode_hint_1 = 2131886315;
        public static final int hq_decode_hint_2 = 2131886316;
        public static final int hq_decode_hint_3 = 2131886317;
        public static final int hq_decode_hint_4 = 2131886318;
        public static final int ignore = 2131886320;
        public static final int ihq_decode = 2131886321;
        public static final int install_app_hint = 2131886324;
        public static final int knowed = 2131886326;
        public static final int language_ar_local = 2131886327;
        public static final int language_ar_translate = 2131886328;
        public static final int language_de_local = 2131886329;
        public static final int language_de_translate = 2131886330;
        public static final int language_en_local = 2131886331;
        public static final int language_en_translate = 2131886332;
        public static final int language_es_local = 2131886333;
        public static final int language_es_translate = 2131886334;
        public static final int language_fr_local = 2131886335;
        public static final int language_fr_translate = 2131886336;
        public static final int language_it_local = 2131886337;
        public static final int language_it_translate = 2131886338;
        public static final int language_ja_local = 2131886339;
        public static final int language_ja_translate = 2131886340;
        public static final int language_ru_local = 2131886341;
        public static final int language_ru_translate = 2131886342;
        public static final int language_sc_local = 2131886343;
        public static final int language_sc_translate = 2131886344;
        public static final int latest_version = 2131886345;
        public static final int left_double_click = 2131886347;
        public static final int left_long_press = 2131886348;
        public static final int left_single_click = 2131886349;
        public static final int left_triple_click = 2131886350;
        public static final int long_press_voice_down = 2131886352;
        public static final int long_press_voice_up = 2131886353;
        public static final int mobile_download_hint = 2131886377;
        public static final int mobile_download_title = 2131886378;
        public static final int mode_off = 2131886379;
        public static final int mode_on = 2131886380;
        public static final int name_is_empty = 2131886416;
        public static final int name_length_valid = 2131886417;
        public static final int need_location_permission = 2131886420;
        public static final int need_open_gps = 2131886421;
        public static final int need_permission = 2131886422;
        public static final int need_scan_connect_permission = 2131886423;
        public static final int network_error = 2131886424;
        public static final int new_version_request = 2131886425;
        public static final int no_bluetooth_device_find = 2131886426;
        public static final int no_device_find = 2131886427;
        public static final int no_device_find_hint = 2131886428;
        public static final int noise_control = 2131886429;
        public static final int noise_control_close = 2131886430;
        public static final int noise_control_denoise = 2131886431;
        public static final int noise_control_denoise_auto = 2131886432;
        public static final int noise_control_transparent = 2131886433;
        public static final int not_found_dev = 2131886434;
        public static final int not_found_dev_tips = 2131886435;
        public static final int ok = 2131886436;
        public static final int one_click_update = 2131886437;
        public static final int operate_freeze = 2131886438;
        public static final int operate_hint_title = 2131886439;
        public static final int paired = 2131886440;
        public static final int play = 2131886446;
        public static final int privacy_policy = 2131886447;
        public static final int privacy_policy_content = 2131886448;
        public static final int privacy_policy_hint = 2131886449;
        public static final int privacy_policy_prefix = 2131886450;
        public static final int privacy_policy_suffix = 2131886451;
        public static final int privacy_policy_title = 2131886452;
        public static final int product_manuals = 2131886453;
        public static final int recommand_upgrade = 2131886456;
        public static final int reconnect = 2131886457;
        public static final int recovery = 2131886458;
        public static final int recovery_hint = 2131886459;
        public static final int reject = 2131886460;
        public static final int rename = 2131886461;
        public static final int rescan = 2131886462;
        public static final int retry = 2131886463;
        public static final int right_double_click = 2131886464;
        public static final int right_long_press = 2131886465;
        public static final int right_single_click = 2131886466;
        public static final int right_triple_click = 2131886467;
        public static final int scan_complete = 2131886469;
        public static final int scan_device_not_found = 2131886470;
        public static final int scan_no_device_found = 2131886471;
        public static final int scann_finish = 2131886472;
        public static final int scanning = 2131886473;
        public static final int searching = 2131886476;
        public static final int select_language = 2131886477;
        public static final int select_voice = 2131886478;
        public static final int set_tips_volume = 2131886480;
        public static final int slogan = 2131886481;
        public static final int space_sound = 2131886482;
        public static final int start = 2131886484;
        public static final int tab_about = 2131886494;
        public static final int tab_device = 2131886495;
        public static final int tab_operation = 2131886496;
        public static final int tips_volume_val = 2131886499;
        public static final int title_search_device = 2131886500;
        public static final int title_select_device = 2131886501;
        public static final int update_content_label = 2131886511;
        public static final int upgrade = 2131886512;
        public static final int upgrade_cautions_1 = 2131886513;
        public static final int upgrade_cautions_1_for_max5 = 2131886514;
        public static final int upgrade_cautions_4 = 2131886515;
        public static final int upgrade_content = 2131886516;
        public static final int upgrade_exit_hint = 2131886517;
        public static final int upgrade_fail = 2131886518;
        public static final int upgrade_fail_hint = 2131886519;
        public static final int upgrade_fail_hint2 = 2131886520;
        public static final int upgrade_hint = 2131886521;
        public static final int upgrade_hint_1 = 2131886522;
        public static final int upgrade_hint_2 = 2131886523;
        public static final int upgrade_hint_3 = 2131886524;
        public static final int upgrade_now = 2131886525;
        public static final int upgrade_progress = 2131886526;
        public static final int upgrade_success = 2131886527;
        public static final int upgrade_success_hint = 2131886528;
        public static final int upgrade_success_hint2 = 2131886529;
        public static final int upgrading = 2131886530;
        public static final int user_protocol = 2131886531;
        public static final int user_protocol_title = 2131886532;
        public static final int userguide_help = 2131886533;
        public static final int version_date = 2131886534;
        public static final int version_is_latest = 2131886535;
        public static final int voice_chinese = 2131886536;
        public static final int voice_down = 2131886537;
        public static final int voice_english = 2131886538;
        public static final int voice_ring = 2131886539;
        public static final int voice_up = 2131886540;
        public static final int volume_notice = 2131886541;
        public static final int volume_notice_hint = 2131886542;
        public static final int wear_detection = 2131886543;
        public static final int wear_detection_1 = 2131886544;
        public static final int wear_detection_2 = 2131886545;
        public static final int wear_detection_3 = 2131886546;
        public static final int welcome = 2131886547;
        public static final int withdraw = 2131886548;
        public static final int withdraw_cancel = 2131886549;
        public static final int withdraw_confirm = 2131886550;
        public static final int withdraw_hint = 2131886551;
        public static final int withdraw_title = 2131886552;

        private string() {
        }
    }

    public static final class style {
        public static final int PrimaryTextStyle = 2131951884;
        public static final int SecTextStyle = 2131951904;
        public static final int TertiaryTextStyle = 2131951932;
        public static final int TextBaseStyle = 2131952033;

        private style() {
        }
    }
}
