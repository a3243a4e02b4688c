package androidx.asynclayoutinflater;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha = 2130968623;
        public static int font = 2130969075;
        public static int fontProviderAuthority = 2130969077;
        public static int fontProviderCerts = 2130969078;
        public static int fontProviderFetchStrategy = 2130969080;
        public static int fontProviderFetchTimeout = 2130969081;
        public static int fontProviderPackage = 2130969082;
        public static int fontProviderQuery = 2130969083;
        public static int fontStyle = 2130969085;
        public static int fontVariationSettings = 2130969086;
        public static int fontWeight = 2130969087;
        public static int ttcIndex = 2130969790;

        private attr() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165271;
        public static int compat_button_inset_vertical_material = 2131165272;
        public static int compat_button_padding_horizontal_material = 2131165273;
        public static int compat_button_padding_vertical_material = 2131165274;
        public static int compat_control_corner_material = 2131165275;
        public static int compat_notification_large_icon_max_height = 2131165276;
        public static int compat_notification_large_icon_max_width = 2131165277;
        public static int notification_action_icon_size = 2131166009;
        public static int notification_action_text_size = 2131166010;
        public static int notification_big_circle_margin = 2131166011;
        public static int notification_content_margin_start = 2131166012;
        public static int notification_large_icon_height = 2131166013;
        public static int notification_large_icon_width = 2131166014;
        public static int notification_main_column_padding_top = 2131166015;
        public static int notification_media_narrow_margin = 2131166016;
        public static int notification_right_icon_size = 2131166017;
        public static int notification_right_side_padding_top = 2131166018;
        public static int notification_small_icon_background_padding = 2131166019;
        public static int notification_small_icon_size_as_large = 2131166020;
        public static int notification_subtext_size = 2131166021;
        public static int notification_top_pad = 2131166022;
        public static int notification_top_pad_large_text = 2131166023;

        private dimen() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_type = 2;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969182};
        public static int[] FontFamily = new int[]{2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084};
        public static int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969075, 2130969085, 2130969086, 2130969087, 2130969790};
        public static int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = new int[]{16843173, 16844052};

        private styleable() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131952105;
        public static int TextAppearance_Compat_Notification_Info = 2131952106;
        public static int TextAppearance_Compat_Notification_Line2 = 2131952108;
        public static int TextAppearance_Compat_Notification_Time = 2131952111;
        public static int TextAppearance_Compat_Notification_Title = 2131952113;
        public static int Widget_Compat_NotificationActionContainer = 2131952475;
        public static int Widget_Compat_NotificationActionText = 2131952476;

        private style() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131886387;

        private string() {
        }
    }

    public static final class layout {
        public static int notification_action = 2131558511;
        public static int notification_action_tombstone = 2131558512;
        public static int notification_template_custom_big = 2131558519;
        public static int notification_template_icon_group = 2131558520;
        public static int notification_template_part_chronometer = 2131558524;
        public static int notification_template_part_time = 2131558525;

        private layout() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427398;

        private integer() {
        }
    }

    public static final class id {
        public static int action_container = 2131361849;
        public static int action_divider = 2131361851;
        public static int action_image = 2131361852;
        public static int action_text = 2131361858;
        public static int actions = 2131361859;
        public static int async = 2131361871;
        public static int blocking = 2131361887;
        public static int chronometer = 2131361902;
        public static int forever = 2131362036;
        public static int icon = 2131362056;
        public static int icon_group = 2131362057;
        public static int info = 2131362063;
        public static int italic = 2131362069;
        public static int line1 = 2131362078;
        public static int line3 = 2131362079;
        public static int normal = 2131362156;
        public static int notification_background = 2131362157;
        public static int notification_main_column = 2131362158;
        public static int notification_main_column_container = 2131362159;
        public static int right_icon = 2131362205;
        public static int right_side = 2131362206;
        public static int tag_transition_group = 2131362281;
        public static int tag_unhandled_key_event_manager = 2131362282;
        public static int tag_unhandled_key_listeners = 2131362283;
        public static int text = 2131362285;
        public static int text2 = 2131362286;
        public static int time = 2131362303;
        public static int title = 2131362304;

        private id() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131231030;
        public static int notification_bg = 2131231031;
        public static int notification_bg_low = 2131231032;
        public static int notification_bg_low_normal = 2131231033;
        public static int notification_bg_low_pressed = 2131231034;
        public static int notification_bg_normal = 2131231035;
        public static int notification_bg_normal_pressed = 2131231036;
        public static int notification_icon_background = 2131231037;
        public static int notification_template_icon_bg = 2131231039;
        public static int notification_template_icon_low_bg = 2131231040;
        public static int notification_tile_bg = 2131231041;
        public static int notify_panel_notification_icon_bg = 2131231042;

        private drawable() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100407;
        public static int notification_icon_bg_color = 2131100408;
        public static int ripple_material_light = 2131100419;
        public static int secondary_text_default_material_light = 2131100421;

        private color() {
        }
    }
}
