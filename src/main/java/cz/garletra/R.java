package cz.garletra;

public final class R {
    public static final class anim {
        public static final int anim_fadein = 2130968586;
        public static final int anim_fadeout = 2130968587;
    }
    
    public static final class attr {
        public static final int PagerIndicatorStyle = 2130772148;
        public static final int SliderStyle = 2130772147;
        public static final int adSize = 2130772149;
        public static final int adSizes = 2130772150;
        public static final int adUnitId = 2130772151;
        public static final int auto_cycle = 2130772122;
        public static final int cameraBearing = 2130772153;
        public static final int cameraTargetLat = 2130772154;
        public static final int cameraTargetLng = 2130772155;
        public static final int cameraTilt = 2130772156;
        public static final int cameraZoom = 2130772157;
        public static final int indicator_visibility = 2130772121;
        public static final int mapType = 2130772152;
        public static final int padding_bottom = 2130772138;
        public static final int padding_left = 2130772135;
        public static final int padding_right = 2130772136;
        public static final int padding_top = 2130772137;
        public static final int pager_animation = 2130772123;
        public static final int pager_animation_span = 2130772124;
        public static final int placeholderView = 2130772167;
        public static final int scrollSensitiveHeight = 2130772166;
        public static final int selected_color = 2130772127;
        public static final int selected_drawable = 2130772129;
        public static final int selected_height = 2130772132;
        public static final int selected_padding_bottom = 2130772142;
        public static final int selected_padding_left = 2130772139;
        public static final int selected_padding_right = 2130772140;
        public static final int selected_padding_top = 2130772141;
        public static final int selected_width = 2130772131;
        public static final int shape = 2130772126;
        public static final int uiCompass = 2130772158;
        public static final int uiRotateGestures = 2130772159;
        public static final int uiScrollGestures = 2130772160;
        public static final int uiTiltGestures = 2130772161;
        public static final int uiZoomControls = 2130772162;
        public static final int uiZoomGestures = 2130772163;
        public static final int unselected_color = 2130772128;
        public static final int unselected_drawable = 2130772130;
        public static final int unselected_height = 2130772134;
        public static final int unselected_padding_bottom = 2130772146;
        public static final int unselected_padding_left = 2130772143;
        public static final int unselected_padding_right = 2130772144;
        public static final int unselected_padding_top = 2130772145;
        public static final int unselected_width = 2130772133;
        public static final int useViewLifecycle = 2130772164;
        public static final int visibility = 2130772125;
        public static final int zOrderOnTop = 2130772165;
    }
    
    public static final class color {
        public static final int black = 2131230765;
        public static final int busy_color1 = 2131230767;
        public static final int busy_color2 = 2131230768;
        public static final int common_action_bar_splitter = 2131230763;
        public static final int common_signin_btn_dark_text_default = 2131230754;
        public static final int common_signin_btn_dark_text_disabled = 2131230756;
        public static final int common_signin_btn_dark_text_focused = 2131230757;
        public static final int common_signin_btn_dark_text_pressed = 2131230755;
        public static final int common_signin_btn_default_background = 2131230762;
        public static final int common_signin_btn_light_text_default = 2131230758;
        public static final int common_signin_btn_light_text_disabled = 2131230760;
        public static final int common_signin_btn_light_text_focused = 2131230761;
        public static final int common_signin_btn_light_text_pressed = 2131230759;
        public static final int common_signin_btn_text_dark = 2131230790;
        public static final int common_signin_btn_text_light = 2131230791;
        public static final int transparent = 2131230766;
        public static final int white = 2131230764;
    }
    
    public static final class dimen {
        public static final int busy_rotation_pivot = 2131296322;
        public static final int downwards_drop_shadow_height = 2131296325;
        public static final int slider_image_height = 2131296321;
        public static final int widget_image_paddingBottom = 2131296324;
        public static final int widget_image_paddingTop = 2131296323;
    }
    
    public static final class drawable {
        public static final int ab_solid_shadow_holo = 2130837504;
        public static final int ab_solid_shadow_holo_flipped = 2130837505;
        public static final int busy = 2130837597;
        public static final int common_signin_btn_icon_dark = 2130837616;
        public static final int common_signin_btn_icon_disabled_dark = 2130837617;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837618;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837619;
        public static final int common_signin_btn_icon_disabled_light = 2130837620;
        public static final int common_signin_btn_icon_focus_dark = 2130837621;
        public static final int common_signin_btn_icon_focus_light = 2130837622;
        public static final int common_signin_btn_icon_light = 2130837623;
        public static final int common_signin_btn_icon_normal_dark = 2130837624;
        public static final int common_signin_btn_icon_normal_light = 2130837625;
        public static final int common_signin_btn_icon_pressed_dark = 2130837626;
        public static final int common_signin_btn_icon_pressed_light = 2130837627;
        public static final int common_signin_btn_text_dark = 2130837628;
        public static final int common_signin_btn_text_disabled_dark = 2130837629;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837630;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837631;
        public static final int common_signin_btn_text_disabled_light = 2130837632;
        public static final int common_signin_btn_text_focus_dark = 2130837633;
        public static final int common_signin_btn_text_focus_light = 2130837634;
        public static final int common_signin_btn_text_light = 2130837635;
        public static final int common_signin_btn_text_normal_dark = 2130837636;
        public static final int common_signin_btn_text_normal_light = 2130837637;
        public static final int common_signin_btn_text_pressed_dark = 2130837638;
        public static final int common_signin_btn_text_pressed_light = 2130837639;
        public static final int drawable_busy_background = 2130837648;
        public static final int ic_launcher = 2130837706;
        public static final int ic_plusone_medium_off_client = 2130837726;
        public static final int ic_plusone_small_off_client = 2130837727;
        public static final int ic_plusone_standard_off_client = 2130837728;
        public static final int ic_plusone_tall_off_client = 2130837729;
        public static final int ico_zoom = 2130837760;
        public static final int indicator_corner_bg = 2130837761;
        public static final int placeholder_error = 2130837772;
        public static final int placeholder_loading = 2130837773;
        public static final int splashscreen_background = 2130837788;
    }
    
    public static final class id {
        public static final int Accordion = 2131427377;
        public static final int Background2Foreground = 2131427378;
        public static final int CubeIn = 2131427379;
        public static final int Default = 2131427380;
        public static final int DepthPage = 2131427381;
        public static final int Fade = 2131427382;
        public static final int FlipHorizontal = 2131427383;
        public static final int FlipPage = 2131427384;
        public static final int Foreground2Background = 2131427385;
        public static final int RotateDown = 2131427386;
        public static final int RotateUp = 2131427387;
        public static final int Stack = 2131427388;
        public static final int Tablet = 2131427389;
        public static final int ZoomIn = 2131427390;
        public static final int ZoomOut = 2131427391;
        public static final int ZoomOutSlide = 2131427392;
        public static final int daimajia_indicator_wrapper = 2131427505;
        public static final int daimajia_slider_image = 2131427510;
        public static final int daimajia_slider_viewpager = 2131427515;
        public static final int default_bottom_left_indicator = 2131427518;
        public static final int default_bottom_right_indicator = 2131427517;
        public static final int default_center_bottom_indicator = 2131427516;
        public static final int default_center_top_indicator = 2131427519;
        public static final int default_center_top_left_indicator = 2131427521;
        public static final int default_center_top_right_indicator = 2131427520;
        public static final int description = 2131427513;
        public static final int description_layout = 2131427512;
        public static final int dragViewHandler = 2131427335;
        public static final int hybrid = 2131427395;
        public static final int image = 2131427411;
        public static final int imgBusy = 2131427432;
        public static final int invisible = 2131427375;
        public static final int listView = 2131427476;
        public static final int loading_bar = 2131427511;
        public static final int none = 2131427355;
        public static final int normal = 2131427337;
        public static final int oval = 2131427393;
        public static final int photoView = 2131427436;
        public static final int rect = 2131427394;
        public static final int satellite = 2131427396;
        public static final int scrollView = 2131427474;
        public static final int slider = 2131427566;
        public static final int terrain = 2131427397;
        public static final int textView = 2131427620;
        public static final int visible = 2131427376;
        public static final int webview = 2131427514;
        public static final int widgetList = 2131427334;
        public static final int widget_divider_view = 2131427548;
        public static final int widget_preference_entry = 2131427599;
        public static final int widget_preference_icon = 2131427597;
        public static final int widget_preference_title = 2131427598;
    }
    
    public static final class integer {
        public static final int google_play_services_version = 2131361798;
    }
    
    public static final class layout {
        public static final int activity_action = 2130903064;
        public static final int activity_photo = 2130903075;
        public static final int activity_photo_pager = 2130903076;
        public static final int activity_splashscreen = 2130903081;
        public static final int draggable_static_widget_list_activity = 2130903096;
        public static final int dynamic_widget_list_activity = 2130903098;
        public static final int indicator_layout = 2130903116;
        public static final int nondragable_static_widget_list_activity = 2130903124;
        public static final int render_type_default = 2130903126;
        public static final int render_type_text = 2130903127;
        public static final int simple_webview = 2130903128;
        public static final int slider_layout = 2130903129;
        public static final int widget_image = 2130903149;
        public static final int widget_image_slider = 2130903151;
        public static final int widget_preference = 2130903160;
        public static final int widget_text = 2130903167;
    }
    
    public static final class string {
        public static final int alertDialog_conflict = 2131492937;
        public static final int alertDialog_importError = 2131492934;
        public static final int alertDialog_importError_timeout = 2131492935;
        public static final int alertDialog_noConnection = 2131492932;
        public static final int alertDialog_noSpace = 2131492933;
        public static final int alertDialog_notAccepted = 2131492939;
        public static final int alertDialog_resourceNotFound = 2131492940;
        public static final int alertDialog_sourceDeleted = 2131492931;
        public static final int alertDialog_unathorized = 2131492936;
        public static final int alertDialog_unathorized_too_many_attempts = 2131492938;
        public static final int app_google_play_services_not_available = 2131492924;
        public static final int app_name = 2131492877;
        public static final int auth_client_needs_enabling_title = 2131492918;
        public static final int auth_client_needs_installation_title = 2131492919;
        public static final int auth_client_needs_update_title = 2131492920;
        public static final int auth_client_play_services_err_notification_msg = 2131492921;
        public static final int auth_client_requested_by_msg = 2131492922;
        public static final int auth_client_using_bad_version_title = 2131492917;
        public static final int cancel = 2131492929;
        public static final int common_google_play_services_enable_button = 2131492903;
        public static final int common_google_play_services_enable_text = 2131492902;
        public static final int common_google_play_services_enable_title = 2131492901;
        public static final int common_google_play_services_install_button = 2131492900;
        public static final int common_google_play_services_install_text_phone = 2131492898;
        public static final int common_google_play_services_install_text_tablet = 2131492899;
        public static final int common_google_play_services_install_title = 2131492897;
        public static final int common_google_play_services_invalid_account_text = 2131492909;
        public static final int common_google_play_services_invalid_account_title = 2131492908;
        public static final int common_google_play_services_network_error_text = 2131492907;
        public static final int common_google_play_services_network_error_title = 2131492906;
        public static final int common_google_play_services_unknown_issue = 2131492910;
        public static final int common_google_play_services_unsupported_date_text = 2131492913;
        public static final int common_google_play_services_unsupported_text = 2131492912;
        public static final int common_google_play_services_unsupported_title = 2131492911;
        public static final int common_google_play_services_update_button = 2131492914;
        public static final int common_google_play_services_update_text = 2131492905;
        public static final int common_google_play_services_update_title = 2131492904;
        public static final int common_signin_button_text = 2131492915;
        public static final int common_signin_button_text_long = 2131492916;
        public static final int intent_no_target = 2131492925;
        public static final int location_client_powered_by_google = 2131492923;
        public static final int no = 2131492928;
        public static final int offlineImport_success = 2131492930;
        public static final int ok = 2131492926;
        public static final int yes = 2131492927;
    }
    
    public static final class style {
        public static final int AndroidImageSlider_Attractive_Rect_Blue = 2131558568;
        public static final int AndroidImageSlider_Corner_Oval_Orange = 2131558567;
        public static final int AndroidImageSlider_Magnifier_Oval_Black = 2131558569;
        public static final int AppBaseTheme = 2131558539;
        public static final int AppTheme = 2131558540;
        public static final int Eternal = 2131558571;
        public static final int Eternal_DynamicWidgetList = 2131558574;
        public static final int Eternal_DynamicWidgetListWrapper = 2131558573;
        public static final int Eternal_EmptyView = 2131558578;
        public static final int Eternal_SelectableItem = 2131558579;
        public static final int Eternal_StaticWidgetList = 2131558577;
        public static final int Eternal_StaticWidgetListScroll = 2131558576;
        public static final int Eternal_StaticWidgetListWrapper = 2131558575;
        public static final int Eternal_Widget = 2131558572;
        public static final int Theme_Splashscreen = 2131558570;
    }
    
    public static final class styleable {
        public static final int[] AdsAttrs = new int[] { 2130772149, 2130772150, 2130772151 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        
        public static final int[] DraggableStaticWidgetListView = new int[] { 2130772166, 2130772167 };
        public static final int DraggableStaticWidgetListView_placeholderView = 1;
        public static final int DraggableStaticWidgetListView_scrollSensitiveHeight = 0;
        
        public static final int[] MapAttrs = new int[] { 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165 };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int MapAttrs_mapType = 0;
        
        public static final int[] PagerIndicator = new int[] { 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146 };
        public static final int PagerIndicator_padding_bottom = 13;
        public static final int PagerIndicator_padding_left = 10;
        public static final int PagerIndicator_padding_right = 11;
        public static final int PagerIndicator_padding_top = 12;
        public static final int PagerIndicator_selected_color = 2;
        public static final int PagerIndicator_selected_drawable = 4;
        public static final int PagerIndicator_selected_height = 7;
        public static final int PagerIndicator_selected_padding_bottom = 17;
        public static final int PagerIndicator_selected_padding_left = 14;
        public static final int PagerIndicator_selected_padding_right = 15;
        public static final int PagerIndicator_selected_padding_top = 16;
        public static final int PagerIndicator_selected_width = 6;
        public static final int PagerIndicator_shape = 1;
        public static final int PagerIndicator_unselected_color = 3;
        public static final int PagerIndicator_unselected_drawable = 5;
        public static final int PagerIndicator_unselected_height = 9;
        public static final int PagerIndicator_unselected_padding_bottom = 21;
        public static final int PagerIndicator_unselected_padding_left = 18;
        public static final int PagerIndicator_unselected_padding_right = 19;
        public static final int PagerIndicator_unselected_padding_top = 20;
        public static final int PagerIndicator_unselected_width = 8;
        public static final int PagerIndicator_visibility = 0;
        
        public static final int[] SliderLayout = new int[] { 2130772121, 2130772122, 2130772123, 2130772124 };
        public static final int SliderLayout_auto_cycle = 1;
        public static final int SliderLayout_indicator_visibility = 0;
        public static final int SliderLayout_pager_animation = 2;
        public static final int SliderLayout_pager_animation_span = 3;
        
        public static final int[] Themes = new int[] { 2130772147, 2130772148 };
        public static final int Themes_PagerIndicatorStyle = 1;
        public static final int Themes_SliderStyle = 0;
    }
}
