package com.lanvavo.diguogameshow;

/**
 * 自动生成的R文件 不需要自己编辑
 *
 */
public final class R {
	public static final class attr {
    	public static final int font=0x7f020099;
    	public static final int fontProviderAuthority=0x7f02009b;
    	public static final int fontProviderCerts=0x7f02009c;
    	public static final int fontProviderFetchStrategy=0x7f02009d;
    	public static final int fontProviderFetchTimeout=0x7f02009e;
    	public static final int fontProviderPackage=0x7f02009f;
    	public static final int fontProviderQuery=0x7f0200a0;
    	public static final int fontStyle=0x7f0200a1;
    	public static final int fontWeight=0x7f0200a2;
    }
	public static final class bool {

		public static final int abc_action_bar_embed_tabs=0x7f030000;
	}
	public static final class color {

		public static final int notification_action_color_filter=0x7f04006e;
		public static final int notification_icon_bg_color=0x7f04006f;
		public static final int notification_material_background_media_default_color=0x7f040070;
		public static final int primary_text_default_material_dark=0x7f040075;
		public static final int ripple_material_light=0x7f04007a;
		public static final int secondary_text_default_material_dark=0x7f04007b;
		public static final int secondary_text_default_material_light=0x7f04007c;
	}
	public static final class dimen {

		public static final int compat_button_inset_horizontal_material=0x7f05006d;
		public static final int compat_button_inset_vertical_material=0x7f05006e;
		public static final int compat_button_padding_horizontal_material=0x7f05006f;
		public static final int compat_button_padding_vertical_material=0x7f050070;
		public static final int compat_control_corner_material=0x7f050071;
		public static final int notification_action_icon_size=0x7f050096;
		public static final int notification_action_text_size=0x7f050097;
		public static final int notification_big_circle_margin=0x7f050098;
		public static final int notification_content_margin_start=0x7f050099;
		public static final int notification_large_icon_height=0x7f05009a;
		public static final int notification_large_icon_width=0x7f05009b;
		public static final int notification_main_column_padding_top=0x7f05009c;
		public static final int notification_media_narrow_margin=0x7f05009d;
		public static final int notification_right_icon_size=0x7f05009e;
		public static final int notification_right_side_padding_top=0x7f05009f;
		public static final int notification_small_icon_background_padding=0x7f0500a0;
		public static final int notification_small_icon_size_as_large=0x7f0500a1;
		public static final int notification_subtext_size=0x7f0500a2;
		public static final int notification_top_pad=0x7f0500a3;
		public static final int notification_top_pad_large_text=0x7f0500a4;
	}
	public static final class drawable {

		public static final int bt_corner=0x7f060056;
		public static final int check=0x7f060059;
		public static final int check_box=0x7f06005a;
		public static final int check_text=0x7f06005b;
		public static final int notification_action_background=0x7f0600d2;
		public static final int notification_bg=0x7f0600d3;
		public static final int notification_bg_low=0x7f0600d4;
		public static final int notification_bg_low_normal=0x7f0600d5;
		public static final int notification_bg_low_pressed=0x7f0600d6;
		public static final int notification_bg_normal=0x7f0600d7;
		public static final int notification_bg_normal_pressed=0x7f0600d8;
		public static final int notification_icon_background=0x7f0600d9;
		public static final int notification_template_icon_bg=0x7f0600da;
		public static final int notification_template_icon_low_bg=0x7f0600db;
		public static final int notification_tile_bg=0x7f0600dc;
		public static final int notify_panel_notification_icon_bg=0x7f0600dd;
		public static final int stickee_appear1=0x7f0600e1;
		public static final int stickee_appear2=0x7f0600e2;
		public static final int ui_an_gb=0x7f0600e7;
		public static final int ui_an_install=0x7f0600e8;
		public static final int ui_banner=0x7f0600ee;
		public static final int ui_icon=0x7f0600f1;
		public static final int ui_k1120_1500=0x7f0600f2;
		public static final int ui_k1120_1500_1=0x7f0600f3;
		public static final int ui_k1500_1120=0x7f0600f4;
		public static final int ui_k1500_1120_1=0x7f0600f5;
		public static final int ui_k1560_750=0x7f0600f6;
		public static final int ui_k1560_750_1=0x7f0600f7;
		public static final int ui_k1600_900=0x7f0600f8;
		public static final int ui_k1600_900_1=0x7f0600f9;
		public static final int ui_k900_1400=0x7f0600fa;
		public static final int ui_k900_1400_1=0x7f0600fb;
		public static final int ui_k900_1600=0x7f0600fc;
		public static final int ui_k900_1600_1=0x7f0600fd;
		public static final int ui_k_x1=0x7f0600fe;
		public static final int ui_k_x2=0x7f0600ff;
		public static final int ui_play3=0x7f060101;
		public static final int ui_r3=0x7f060102;
		public static final int ui_x=0x7f060103;
		public static final int ui_x3=0x7f060104;
	}
	public static final class id {

		public static final int ScreenChartboostContentLayout=0x7f07000a;
		public static final int ScreenChartboostMaskView=0x7f07000b;
		public static final int ScreenKetchCancelButton=0x7f07000c;
		public static final int ScreenKetchConfirmButton=0x7f07000d;
		public static final int ScreenKetchContentLayout=0x7f07000e;
		public static final int ScreenKetchImageButton=0x7f07000f;
		public static final int ScreenKetchMaskView=0x7f070010;
		public static final int ScreenKetchPlayButton=0x7f070011;
		public static final int action0=0x7f070012;
		public static final int action_container=0x7f07001a;
		public static final int action_divider=0x7f07001c;
		public static final int action_image=0x7f07001d;
		public static final int action_text=0x7f070023;
		public static final int actions=0x7f070024;
		public static final int app_name=0x7f070030;
		public static final int async=0x7f070032;
		public static final int bg=0x7f070039;
		public static final int blocking=0x7f07003a;
		public static final int cancel_action=0x7f070046;
		public static final int cbInterstitialAdContent=0x7f070048;
		public static final int cell=0x7f070049;
		public static final int chronometer=0x7f070053;
		public static final int closeButton=0x7f070056;
		public static final int close_button=0x7f070057;
		public static final int content=0x7f070064;
		public static final int contentLayout=0x7f070065;
		public static final int content_listview=0x7f070067;
		public static final int end_padder=0x7f070074;
		public static final int forever=0x7f07007a;
		public static final int free_button=0x7f07007b;
		public static final int icon=0x7f070080;
		public static final int icon_group=0x7f070082;
		public static final int imageView=0x7f070088;
		public static final int info=0x7f070089;
		public static final int install=0x7f07008b;
		public static final int italic=0x7f07008c;
		public static final int line1=0x7f070092;
		public static final int line3=0x7f070093;
		public static final int main_bg=0x7f070096;
		public static final int media_actions=0x7f070097;
		public static final int native_cta=0x7f0700c7;
		public static final int native_main_image=0x7f0700c9;
		public static final int native_outer_view=0x7f0700cb;
		public static final int native_text=0x7f0700cd;
		public static final int native_title=0x7f0700ce;
		public static final int normal=0x7f0700d3;
		public static final int notification_background=0x7f0700d4;
		public static final int notification_main_column=0x7f0700d5;
		public static final int notification_main_column_container=0x7f0700d6;
		public static final int respondButton=0x7f0700e4;
		public static final int right_icon=0x7f070101;
		public static final int right_side=0x7f070102;
		public static final int status_bar_latest_event_content=0x7f07011f;
		public static final int stickee=0x7f070120;
		public static final int stickeeLayout=0x7f070121;
		public static final int text=0x7f070129;
		public static final int text2=0x7f07012a;
		public static final int time=0x7f070132;
		public static final int title=0x7f070133;
		public static final int title_textview=0x7f070136;
		public static final int topbar=0x7f070139;
	}
	public static final class integer {

		public static final int cancel_button_image_alpha=0x7f080002;
		public static final int status_bar_notification_info_maxnum=0x7f080005;
	}
	public static final class layout {

		public static final int activity_more=0x7f09001a;
		public static final int activity_screen=0x7f09001b;
		public static final int banner=0x7f09001c;
		public static final int chartboost=0x7f09001f;
		public static final int ketch=0x7f090028;
		public static final int listview_more_item=0x7f090029;
		public static final int nativead=0x7f09003c;
		public static final int notification_action=0x7f090041;
		public static final int notification_action_tombstone=0x7f090042;
		public static final int notification_media_action=0x7f090043;
		public static final int notification_media_cancel_action=0x7f090044;
		public static final int notification_template_big_media=0x7f090045;
		public static final int notification_template_big_media_custom=0x7f090046;
		public static final int notification_template_big_media_narrow=0x7f090047;
		public static final int notification_template_big_media_narrow_custom=0x7f090048;
		public static final int notification_template_custom_big=0x7f090049;
		public static final int notification_template_icon_group=0x7f09004a;
		public static final int notification_template_lines_media=0x7f09004b;
		public static final int notification_template_media=0x7f09004c;
		public static final int notification_template_media_custom=0x7f09004d;
		public static final int notification_template_part_chronometer=0x7f09004e;
		public static final int notification_template_part_time=0x7f09004f;
		public static final int stickee=0x7f09005b;
	}
	public static final class string {

		public static final int alert_description=0x7f0a0029;
		public static final int download_cancel=0x7f0a0073;
		public static final int download_complete=0x7f0a0074;
		public static final int download_failed=0x7f0a0075;
		public static final int download_install=0x7f0a0076;
		public static final int download_retry=0x7f0a0077;
		public static final int download_running=0x7f0a0078;
		public static final int more_close=0x7f0a0083;
		public static final int more_install=0x7f0a0084;
		public static final int more_open=0x7f0a0085;
		public static final int more_title=0x7f0a0086;
		public static final int permission_des=0x7f0a0089;
		public static final int permission_ok=0x7f0a008a;
		public static final int status_bar_notification_info_overflow=0x7f0a009c;
	}
	public static final class style {

		public static final int TextAppearance_Compat_Notification=0x7f0b0102;
		public static final int TextAppearance_Compat_Notification_Info=0x7f0b0103;
		public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0b0104;
		public static final int TextAppearance_Compat_Notification_Line2=0x7f0b0105;
		public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0b0106;
		public static final int TextAppearance_Compat_Notification_Media=0x7f0b0107;
		public static final int TextAppearance_Compat_Notification_Time=0x7f0b0108;
		public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0b0109;
		public static final int TextAppearance_Compat_Notification_Title=0x7f0b010a;
		public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0b010b;
		public static final int Widget_Compat_NotificationActionContainer=0x7f0b0176;
		public static final int Widget_Compat_NotificationActionText=0x7f0b0177;
	}
	public static final class styleable {

		public static final int[] FontFamily={
			0x7f02009b, 0x7f02009c, 0x7f02009d, 0x7f02009e,
			0x7f02009f, 0x7f0200a0
		};
		public static final int[] FontFamilyFont={
			0x01010532, 0x01010533, 0x0101053f, 0x7f020099,
			0x7f0200a1, 0x7f0200a2
		};
		public static final int FontFamilyFont_android_font=0;
		public static final int FontFamilyFont_android_fontStyle=2;
		public static final int FontFamilyFont_android_fontWeight=1;
		public static final int FontFamilyFont_font=3;
		public static final int FontFamilyFont_fontStyle=4;
		public static final int FontFamilyFont_fontWeight=5;
		public static final int FontFamily_fontProviderAuthority=0;
		public static final int FontFamily_fontProviderCerts=1;
		public static final int FontFamily_fontProviderFetchStrategy=2;
		public static final int FontFamily_fontProviderFetchTimeout=3;
		public static final int FontFamily_fontProviderPackage=4;
		public static final int FontFamily_fontProviderQuery=5;
	}
}
