package com.talvivex.android.libtc;

/**
 * 统一的资源文件
 */
public final class R {
    public static final class anim {
        public static final int er_left_in = 0x7f040001;
        public static final int er_left_out = 0x7f040002;
        public static final int er_right_in = 0x7f040003;
        public static final int er_right_out = 0x7f040004;
    }
    public static final class array {
        public static final int array_chart_type = 0x7f090000;
    }
    public static final class attr{
        public static final int enableSearch=0x7f010000;
        public static final int searchHint=0x7f010001;
    }
    public static final class bool {
        public static final int assets_in_apk = 0x7f0a0000;
        public static final int assets_in_hb = 0x7f0a0001;
        public static final int assets_in_sd = 0x7f0a0002;
        public static final int enable_background_check = 0x7f0a0003;
    }
    public static final class color {
        public static final int chart_average_line_10 = 0x7f0b0000;
        public static final int chart_average_line_20 = 0x7f0b0001;
        public static final int chart_average_line_5 = 0x7f0b0002;
        public static final int chart_candle_asc = 0x7f0b0003;
        public static final int chart_candle_des = 0x7f0b0004;
        public static final int chart_highlighted = 0x7f0b0005;
        public static final int chart_highlighted_text_bg = 0x7f0b0006;
        public static final int chart_shadow = 0x7f0b0007;
        public static final int colorAccent = 0x7f0b0008;
        public static final int colorPrimary = 0x7f0b0009;
        public static final int colorPrimaryDark = 0x7f0b000a;
        public static final int gray = 0x7f0b000b;
        public static final int transparent = 0x7f0b000c;
        public static final int white = 0x7f0b000d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int chart_content_padding_top = 0x7f060002;
        public static final int chart_header_average_indicator_size = 0x7f060003;
        public static final int chart_header_space = 0x7f060004;
    }
    public static final class drawable{
        public static final int bg_gray_rect=0x7f020032;
        public static final int bg_loading_window=0x7f020036;
        public static final int ic_drag=0x7f020118;
        public static final int ic_grimace=0x7f020119;
        public static final int pb_loading_window=0x7f020212;

    }
    public static final class id {
        public static final int appbar = 0x7f0c0000;
        public static final int ll_chart_header = 0x7f0c028c;
        public static final int log_view = 0x7f0c0001;
        public static final int pb = 0x7f0c028a;
        public static final int pb_chart = 0x7f0c028b;
        public static final int root_content = 0x7f0c0002;
        public static final int tabs = 0x7f0c0003;
        public static final int toolbar = 0x7f0c0004;
        public static final int tv = 0x7f0c01f1;
        public static final int tv_chart_close = 0x7f0c0292;
        public static final int tv_chart_date = 0x7f0c028e;
        public static final int tv_chart_high = 0x7f0c0290;
        public static final int tv_chart_low = 0x7f0c0291;
        public static final int tv_chart_ma10 = 0x7f0c0294;
        public static final int tv_chart_ma20 = 0x7f0c0295;
        public static final int tv_chart_ma5 = 0x7f0c0293;
        public static final int tv_chart_open = 0x7f0c028f;
        public static final int tv_chart_type = 0x7f0c028d;
        public static final int view_pager = 0x7f0c0005;
        public static final int wv = 0x7f0c0006;
        public static final int wv_container = 0x7f0c0007;

    }
    public static final class integer {
        public static final int int_background_check_interval = 0x7f0d0000;
    }
    public static final class layout {
        public static final int layout_black_circle_progress_window = 0x7f030087;
        public static final int layout_chart = 0x7f030088;
        public static final int layout_chart_header = 0x7f030089;
    }
    public static final class string {
        public static final int action_from_background = 0x7f070003;
        public static final int cancel = 0x7f070004;
        public static final int chart_indicator_close = 0x7f070005;
        public static final int chart_indicator_high = 0x7f070006;
        public static final int chart_indicator_low = 0x7f070007;
        public static final int chart_indicator_ma10 = 0x7f070008;
        public static final int chart_indicator_ma20 = 0x7f070009;
        public static final int chart_indicator_ma5 = 0x7f07000a;
        public static final int chart_indicator_open = 0x7f07000b;
        public static final int confirm = 0x7f07000c;
        public static final int dialog_loading = 0x7f07000d;
        public static final int dialog_waiting = 0x7f07000e;
        public static final int key_background_check = 0x7f07000f;
        public static final int key_log_auto_scroll = 0x7f070010;
        public static final int network_mobile = 0x7f070011;
        public static final int network_not_usable = 0x7f070012;
        public static final int network_wifi = 0x7f070013;
        public static final int tag_list_cell = 0x7f070014;
        public static final int tag_list_position = 0x7f070015;
        public static final int tag_list_section = 0x7f070016;
        public static final int url_subjects = 0x7f070017;


    }
    public static final class style {
        public static final int BaseBlackBackgroundDialog = 0x7f080002;
        public static final int BaseNoBackgroundDialog = 0x7f080003;
        public static final int ChartHeaderText = 0x7f080005;
        public static final int WebAppTheme = 0x7f080006;
        public static final int _BaseCustomAlertDialogStyle = 0x7f080004;
    }
    public static final class styleable {
        public static final int[] ErToolbar_Attr={
            R.attr.enableSearch,R.attr.searchHint
        };
        public static final int ErToolbar_Attr_enableSearch = 0;
        public static final int ErToolbar_Attr_searchHint = 1;
    }
}
