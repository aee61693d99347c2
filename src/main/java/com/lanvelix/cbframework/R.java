package com.lanvelix.cbframework;

/**
 * 框架使用的资源，取值与主工程 com.garretor.bank.mobile.R 一致
 */
public final class R {
    public static final class color {
        public static final int frameColor = 0x7f0b0018;
        public static final int keyboard_char_main_bg = 0x7f0b0014;
        public static final int maskColor = 0x7f0b0017;
    }
    public static final class dimen {
        public static final int cyberpay_fw_key_textSize = 0x7f060005;
    }
    public static final class drawable {
        public static final int fw_kb_backspace_selected_selector = 0x7f0200ee;
        public static final int fw_kb_funkey_selector = 0x7f0200f1;
        public static final int fw_kb_key_normal = 0x7f0200f2;
        public static final int fw_kb_key_selector = 0x7f0200f3;
        public static final int fw_kb_shift_normal = 0x7f0200f5;
        public static final int fw_kb_shift_selected = 0x7f0200f6;
        public static final int fw_keyboard_backspace = 0x7f0200f8;
        public static final int fw_qrcode_scan_line = 0x7f0200f9;
        public static final int fw_select_left = 0x7f0200fa;
        public static final int fw_select_middle = 0x7f0200fb;
        public static final int fw_select_right = 0x7f0200fc;
    }
    public static final class raw {
        public static final int cbframework_cert = 0x7f050003;
        public static final int cbframework_config = 0x7f050004;
        public static final int cbframework_license = 0x7f050006;
        public static final int cbframework_log = 0x7f050007;
        public static final int cbframework_trustcerts = 0x7f050008;
    }
}
