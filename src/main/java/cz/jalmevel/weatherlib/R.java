package cz.jalmevel.weatherlib;

public final class R {
    public static final class anim {
        public static final int anim_fadein=0x7f04000a;
        public static final int anim_fadeout=0x7f04000b;
    }
    public static final class attr {
        public static final int PagerIndicatorStyle=0x7f0100b4;
        public static final int SliderStyle=0x7f0100b3;
        public static final int adSize=0x7f0100b5;
        public static final int adSizes=0x7f0100b6;
        public static final int adUnitId=0x7f0100b7;
        public static final int auto_cycle=0x7f01009a;
        public static final int cameraBearing=0x7f0100b9;
        public static final int cameraTargetLat=0x7f0100ba;
        public static final int cameraTargetLng=0x7f0100bb;
        public static final int cameraTilt=0x7f0100bc;
        public static final int cameraZoom=0x7f0100bd;
        public static final int mapType=0x7f0100b8;
        public static final int uiCompass=0x7f0100be;
        public static final int uiRotateGestures=0x7f0100bf;
        public static final int uiScrollGestures=0x7f0100c0;
        public static final int uiTiltGestures=0x7f0100c1;
        public static final int uiZoomControls=0x7f0100c2;
        public static final int uiZoomGestures=0x7f0100c3;
        public static final int useViewLifecycle=0x7f0100c4;
        public static final int zOrderOnTop=0x7f0100c5;
        public static final int scrollSensitiveHeight=0x7f0100c6;
        public static final int placeholderView=0x7f0100c7;
        public static final int indicator_visibility=0x7f010099;
        public static final int visibility=0x7f01009d;
        public static final int shape=0x7f01009e;
        public static final int selected_color=0x7f01009f;
        public static final int unselected_color=0x7f0100a0;
        public static final int selected_drawable=0x7f0100a1;
        public static final int unselected_drawable=0x7f0100a2;
        public static final int selected_width=0x7f0100a3;
        public static final int selected_height=0x7f0100a4;
        public static final int unselected_width=0x7f0100a5;
        public static final int unselected_height=0x7f0100a6;
        public static final int padding_left=0x7f0100a7;
        public static final int padding_right=0x7f0100a8;
        public static final int padding_top=0x7f0100a9;
        public static final int padding_bottom=0x7f0100aa;
        public static final int selected_padding_left=0x7f0100ab;
        public static final int selected_padding_right=0x7f0100ac;
        public static final int selected_padding_top=0x7f0100ad;
        public static final int selected_padding_bottom=0x7f0100ae;
        public static final int unselected_padding_left=0x7f0100af;
        public static final int unselected_padding_right=0x7f0100b0;
        public static final int unselected_padding_top=0x7f0100b1;
        public static final int unselected_padding_bottom=0x7f0100b2;
        public static final int pager_animation=0x7f01009b;
        public static final int pager_animation_span=0x7f01009c;
    }
    public static final class color {
        public static final int black=0x7f08002d;
        public static final int busy_color1=0x7f08002f;
        public static final int busy_color2=0x7f080030;
        public static final int common_action_bar_splitter=0x7f08002b;
        public static final int common_signin_btn_dark_text_default=0x7f080022;
        public static final int common_signin_btn_dark_text_disabled=0x7f080024;
        public static final int common_signin_btn_dark_text_focused=0x7f080025;
        public static final int common_signin_btn_dark_text_pressed=0x7f080023;
        public static final int common_signin_btn_default_background=0x7f08002a;
        public static final int common_signin_btn_light_text_default=0x7f080026;
        public static final int common_signin_btn_light_text_disabled=0x7f080028;
        public static final int common_signin_btn_light_text_focused=0x7f080029;
        public static final int common_signin_btn_light_text_pressed=0x7f080027;
        public static final int common_signin_btn_text_dark=0x7f080046;
        public static final int common_signin_btn_text_light=0x7f080047;
        public static final int transparent=0x7f08002e;
        public static final int white=0x7f08002c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090015;
        public static final int activity_vertical_margin=0x7f090016;
        public static final int busy_rotation_pivot=0x7f090042;
        public static final int downwards_drop_shadow_height=0x7f090045;
        public static final int slider_image_height=0x7f090041;
        public static final int widget_image_paddingBottom=0x7f090044;
        public static final int widget_image_paddingTop=0x7f090043;
    }
    public static final class drawable {
        public static final int ab_solid_shadow_holo=0x7f020000;
        public static final int ab_solid_shadow_holo_flipped=0x7f020001;
        public static final int busy=0x7f02005d;
        public static final int common_signin_btn_icon_dark=0x7f020070;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020071;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020072;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020073;
        public static final int common_signin_btn_icon_disabled_light=0x7f020074;
        public static final int common_signin_btn_icon_focus_dark=0x7f020075;
        public static final int common_signin_btn_icon_focus_light=0x7f020076;
        public static final int common_signin_btn_icon_light=0x7f020077;
        public static final int common_signin_btn_icon_normal_dark=0x7f020078;
        public static final int common_signin_btn_icon_normal_light=0x7f020079;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02007a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02007b;
        public static final int common_signin_btn_text_dark=0x7f02007c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02007d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02007e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02007f;
        public static final int common_signin_btn_text_disabled_light=0x7f020080;
        public static final int common_signin_btn_text_focus_dark=0x7f020081;
        public static final int common_signin_btn_text_focus_light=0x7f020082;
        public static final int common_signin_btn_text_light=0x7f020083;
        public static final int common_signin_btn_text_normal_dark=0x7f020084;
        public static final int common_signin_btn_text_normal_light=0x7f020085;
        public static final int common_signin_btn_text_pressed_dark=0x7f020086;
        public static final int common_signin_btn_text_pressed_light=0x7f020087;
        public static final int drawable_busy_background=0x7f020090;
        public static final int ic_broken_clouds=0x7f0200a7;
        public static final int ic_drizzle=0x7f0200b4;
        public static final int ic_few_clouds=0x7f0200ba;
        public static final int ic_launcher=0x7f0200ca;
        public static final int ic_mist=0x7f0200d7;
        public static final int ic_plusone_medium_off_client=0x7f0200de;
        public static final int ic_plusone_small_off_client=0x7f0200df;
        public static final int ic_plusone_standard_off_client=0x7f0200e0;
        public static final int ic_plusone_tall_off_client=0x7f0200e1;
        public static final int ic_rain=0x7f0200e6;
        public static final int ic_scattered_clouds=0x7f0200ea;
        public static final int ic_snow=0x7f0200f2;
        public static final int ic_storm=0x7f0200f5;
        public static final int ic_sun=0x7f0200f6;
        public static final int ic_uknown=0x7f0200fc;
        public static final int ico_zoom=0x7f020100;
        public static final int indicator_corner_bg=0x7f020101;
        public static final int placeholder_error=0x7f02010c;
        public static final int placeholder_loading=0x7f02010d;
        public static final int splashscreen_background=0x7f02011c;
        public static final int weather_border_background=0x7f02012a;
    }
    public static final class id {
        public static final int Accordion=0x7f0b0031;
        public static final int Background2Foreground=0x7f0b0032;
        public static final int CubeIn=0x7f0b0033;
        public static final int Default=0x7f0b0034;
        public static final int DepthPage=0x7f0b0035;
        public static final int Fade=0x7f0b0036;
        public static final int FlipHorizontal=0x7f0b0037;
        public static final int FlipPage=0x7f0b0038;
        public static final int Foreground2Background=0x7f0b0039;
        public static final int RotateDown=0x7f0b003a;
        public static final int RotateUp=0x7f0b003b;
        public static final int Stack=0x7f0b003c;
        public static final int Tablet=0x7f0b003d;
        public static final int ZoomIn=0x7f0b003e;
        public static final int ZoomOut=0x7f0b003f;
        public static final int ZoomOutSlide=0x7f0b0040;
        public static final int action_settings=0x7f0b0130;
        public static final int container=0x7f0b0069;
        public static final int daimajia_indicator_wrapper=0x7f0b00b1;
        public static final int daimajia_slider_image=0x7f0b00b6;
        public static final int daimajia_slider_viewpager=0x7f0b00bb;
        public static final int default_bottom_left_indicator=0x7f0b00be;
        public static final int default_bottom_right_indicator=0x7f0b00bd;
        public static final int default_center_bottom_indicator=0x7f0b00bc;
        public static final int default_center_top_indicator=0x7f0b00bf;
        public static final int default_center_top_left_indicator=0x7f0b00c1;
        public static final int default_center_top_right_indicator=0x7f0b00c0;
        public static final int description=0x7f0b00b9;
        public static final int description_layout=0x7f0b00b8;
        public static final int dialog_loading_busy_imageview=0x7f0b0075;
        public static final int dragViewHandler=0x7f0b0007;
        public static final int hybrid=0x7f0b0043;
        public static final int fragment_weather_current_city_textview=0x7f0b00b3;
        public static final int fragment_weather_current_temp_textview=0x7f0b00b2;
        public static final int fragment_weather_forecast_listview=0x7f0b00af;
        public static final int fragment_weather_list_row_dayname_textview=0x7f0b00cf;
        public static final int fragment_weather_list_row_temp_textview=0x7f0b00d1;
        public static final int fragment_weather_list_row_weather_icon_imageview=0x7f0b00d0;
        public static final int fragment_weather_no_location_set_hint_tv=0x7f0b00ad;
        public static final int fragment_weather_today_date_textview=0x7f0b00ae;
        public static final int image=0x7f0b0053;
        public static final int imgBusy=0x7f0b0068;
        public static final int invisible=0x7f0b002f;
        public static final int listView=0x7f0b0094;
        public static final int loading_bar=0x7f0b00b7;
        public static final int none=0x7f0b001b;
        public static final int normal=0x7f0b0009;
        public static final int oval=0x7f0b0041;
        public static final int photoView=0x7f0b006c;
        public static final int rect=0x7f0b0042;
        public static final int satellite=0x7f0b0044;
        public static final int scrollView=0x7f0b0092;
        public static final int slider=0x7f0b00ee;
        public static final int terrain=0x7f0b0045;
        public static final int textView=0x7f0b0124;
        public static final int visible=0x7f0b0030;
        public static final int webview=0x7f0b00ba;
        public static final int widgetList=0x7f0b0006;
        public static final int widget_divider_view=0x7f0b00dc;
        public static final int widget_preference_entry=0x7f0b010f;
        public static final int widget_preference_icon=0x7f0b010d;
        public static final int widget_preference_title=0x7f0b010e;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0a0006;
    }
    public static final class layout {
        public static final int activity_action=0x7f030018;
        public static final int activity_city_weather=0x7f03001b;
        public static final int activity_photo=0x7f030023;
        public static final int activity_photo_pager=0x7f030024;
        public static final int activity_splashscreen=0x7f030029;
        public static final int dialog_loading=0x7f030032;
        public static final int draggable_static_widget_list_activity=0x7f030038;
        public static final int dynamic_widget_list_activity=0x7f03003a;
        public static final int fragment_weather=0x7f03004a;
        public static final int indicator_layout=0x7f03004c;
        public static final int listview_header=0x7f03004d;
        public static final int nondragable_static_widget_list_activity=0x7f030054;
        public static final int render_type_default=0x7f030056;
        public static final int render_type_text=0x7f030057;
        public static final int simple_webview=0x7f030058;
        public static final int slider_layout=0x7f030059;
        public static final int weather_list_row=0x7f030060;
        public static final int widget_image=0x7f03006d;
        public static final int widget_image_slider=0x7f03006f;
        public static final int widget_preference = 0x7F030078;
        public static final int widget_text=0x7f03007f;
    }
    public static final class menu {
        public static final int city_weather=0x7f0f0001;
    }
    public static final class string {
        public static final int action_refresh = 0x7F0C005C;
        public static final int action_settings = 0x7F0C000F;
        public static final int alertDialog_conflict=0x7f0c0049;
        public static final int alertDialog_importError=0x7f0c0046;
        public static final int alertDialog_importError_timeout=0x7f0c0047;
        public static final int alertDialog_noConnection=0x7f0c0044;
        public static final int alertDialog_noSpace=0x7f0c0045;
        public static final int alertDialog_notAccepted=0x7f0c004b;
        public static final int alertDialog_resourceNotFound=0x7f0c004c;
        public static final int alertDialog_sourceDeleted=0x7f0c0043;
        public static final int alertDialog_unathorized=0x7f0c0048;
        public static final int alertDialog_unathorized_too_many_attempts=0x7f0c004a;
        public static final int app_google_play_services_not_available=0x7f0c003c;
        public static final int app_name=0x7f0c000d;
        public static final int auth_client_needs_enabling_title=0x7f0c0036;
        public static final int auth_client_needs_installation_title=0x7f0c0037;
        public static final int auth_client_needs_update_title=0x7f0c0038;
        public static final int auth_client_play_services_err_notification_msg=0x7f0c0039;
        public static final int auth_client_requested_by_msg=0x7f0c003a;
        public static final int auth_client_using_bad_version_title=0x7f0c0035;
        public static final int cancel=0x7f0c0041;
        public static final int common_google_play_services_enable_button=0x7f0c0027;
        public static final int common_google_play_services_enable_text=0x7f0c0026;
        public static final int common_google_play_services_enable_title=0x7f0c0025;
        public static final int common_google_play_services_install_button=0x7f0c0024;
        public static final int common_google_play_services_install_text_phone=0x7f0c0022;
        public static final int common_google_play_services_install_text_tablet=0x7f0c0023;
        public static final int common_google_play_services_install_title=0x7f0c0021;
        public static final int common_google_play_services_invalid_account_text=0x7f0c002d;
        public static final int common_google_play_services_invalid_account_title=0x7f0c002c;
        public static final int common_google_play_services_network_error_text=0x7f0c002b;
        public static final int common_google_play_services_network_error_title=0x7f0c002a;
        public static final int common_google_play_services_unknown_issue=0x7f0c002e;
        public static final int common_google_play_services_unsupported_date_text=0x7f0c0031;
        public static final int common_google_play_services_unsupported_text=0x7f0c0030;
        public static final int common_google_play_services_unsupported_title=0x7f0c002f;
        public static final int common_google_play_services_update_button=0x7f0c0032;
        public static final int common_google_play_services_update_text=0x7f0c0029;
        public static final int common_google_play_services_update_title=0x7f0c0028;
        public static final int common_signin_button_text=0x7f0c0033;
        public static final int common_signin_button_text_long=0x7f0c0034;
        public static final int content_description_image=0x7f0c004e;
        public static final int dialog_title_location_settings=0x7f0c0055;
        public static final int image_description=0x7f0c005d;
        public static final int img_description=0x7f0c0056;
        public static final int imperial_units = 0x7F0C0054;
        public static final int init_text_forecast_row_day=0x7f0c0057;
        public static final int init_text_forecast_row_temp=0x7f0c0058;
        public static final int intent_no_target=0x7f0c003d;
        public static final int loading_dialog_message=0x7f0c005a;
        public static final int loading_dialog_text=0x7f0c005e;
        public static final int location_client_powered_by_google=0x7f0c003b;
        public static final int metrics_units = 0x7F0C0053;
        public static final int no=0x7f0c0040;
        public static final int no_network_error = 0x7F0C005B;
        public static final int offlineImport_success=0x7f0c0042;
        public static final int ok=0x7f0c003e;
        public static final int settings_location_title = 0x7F0C0051;
        public static final int settings_units_title = 0x7F0C0052;
        public static final int text_hint_no_location_weather=0x7f0c0059;
        public static final int weather_init_text_temp=0x7f0c004f;
        public static final int weather_location_init_text=0x7f0c004d;
        public static final int weather_today_date_init=0x7f0c0050;
        public static final int yes=0x7f0c003f;
    }
    public static final class style {
        public static final int AndroidImageSlider_Attractive_Rect_Blue=0x7f0d00a8;
        public static final int AndroidImageSlider_Corner_Oval_Orange=0x7f0d00a7;
        public static final int AndroidImageSlider_Magnifier_Oval_Black=0x7f0d00a9;
        public static final int AppBaseTheme=0x7f0d008b;
        public static final int AppTheme=0x7f0d008c;
        public static final int Eternal=0x7f0d00ab;
        public static final int Eternal_DynamicWidgetList=0x7f0d00ae;
        public static final int Eternal_DynamicWidgetListWrapper=0x7f0d00ad;
        public static final int Eternal_EmptyView=0x7f0d00b2;
        public static final int Eternal_SelectableItem=0x7f0d00b3;
        public static final int Eternal_StaticWidgetList=0x7f0d00b1;
        public static final int Eternal_StaticWidgetListScroll=0x7f0d00b0;
        public static final int Eternal_StaticWidgetListWrapper=0x7f0d00af;
        public static final int Eternal_Widget=0x7f0d00ac;
        public static final int Theme_Splashscreen=0x7f0d00aa;
        public static final int customLoadingDialogTheme=0x7f0d00b4;
    }
    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int DraggableStaticWidgetListView_scrollSensitiveHeight = 0;
        public static final int DraggableStaticWidgetListView_placeholderView = 1;
        public static final int MapAttrs_mapType = 0;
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
        public static final int SliderLayout_indicator_visibility = 0;
        public static final int SliderLayout_auto_cycle = 1;
        public static final int SliderLayout_pager_animation = 2;
        public static final int SliderLayout_pager_animation_span = 3;
        public static final int Themes_SliderStyle = 0;
        public static final int Themes_PagerIndicatorStyle = 1;
        public static final int[] AdsAttrs = {
                0x7f0100b5, 0x7f0100b6, 0x7f0100b7
        };
        public static final int[] DraggableStaticWidgetListView = {
                0x7f0100c6, 0x7f0100c7
        };
        public static final int[] MapAttrs = {
                0x7f0100b8, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb,
                0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf,
                0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3,
                0x7f0100c4, 0x7f0100c5
        };
        public static final int[] PagerIndicator = {
                0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0,
                0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4,
                0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8,
                0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac,
                0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0,
                0x7f0100b1, 0x7f0100b2
        };
        public static final int[] SliderLayout = {
                0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c
        };
        public static final int[] Themes = {
                0x7f0100b3, 0x7f0100b4
        };
    }
    public static final class xml {
        public static final int weather_settings = 0x7f050002;
    }
}
