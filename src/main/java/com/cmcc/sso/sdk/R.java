package com.cmcc.sso.sdk;

public final class R {
    public static final class color {
        public static final int sso_color_dark_gray = 0x7f0e025a;
        public static final int sso_color_light_gray = 0x7f0e025b;
        public static final int sso_color_main_black = 0x7f0e025c;
        public static final int sso_color_main_blue = 0x7f0e025d;
        public static final int sso_color_transparent = 0x7f0e025e;
        public static final int sso_color_white = 0x7f0e025f;
    }

    public static final class drawable {
        public static final int sso_selector_keyboard_key_bg = 0x7f02089c;
        public static final int sso_shape_secur_code = 0x7f02089d;
        public static final int sso_shape_toast_bg = 0x7f02089e;
        public static final int sso_shape_toast_bg_light = 0x7f02089f;
    }

    public static final class id {
        public static final int sso_edt_seccode_input = 0x7f100e2c;
        public static final int sso_gv_keyboard = 0x7f100e27;
        public static final int sso_iv_seccode_close_icon = 0x7f100e29;
        public static final int sso_nums_keyboard = 0x7f100e28;
        public static final int sso_sec_code_set_success_btn = 0x7f100e35;
        public static final int sso_sec_code_set_success_line = 0x7f100e34;
        public static final int sso_sec_code_set_success_text = 0x7f100e33;
        public static final int sso_tv_forget_pwd = 0x7f100e2d;
        public static final int sso_tv_keyboard_keys = 0x7f100e26;
        public static final int sso_tv_pay1 = 0x7f100e2f;
        public static final int sso_tv_pay2 = 0x7f100e30;
        public static final int sso_tv_pay3 = 0x7f100e31;
        public static final int sso_tv_pay4 = 0x7f100e32;
        public static final int sso_tv_safecode_login_user = 0x7f100e2b;
        public static final int sso_tv_secur_code_title = 0x7f100e2a;
        public static final int sso_tv_set_securitycode_tips = 0x7f100e2e;
        public static final int ll_sso_toast_root = 0x7f100e36;
        public static final int iv_sso_toast = 0x7f100e37;
        public static final int tv_sso_toast = 0x7f100e38;
    }

    public static final class mipmap {
        public static final int sso_icon_delete = 0x7f030004;
        public static final int sso_secur_icon_back = 0x7f030005;
        public static final int sso_toast_err_icon = 0x7f030006;
        public static final int sso_toast_ok_icon = 0x7f030007;
        public static final int sso_toast_warn_icon = 0x7f030008;
    }

    public static final class layout {
        public static final int sso_item_grid_keyboard_delete = 0x7f040405;
        public static final int sso_item_grid_keyboard_key = 0x7f040406;
        public static final int sso_layout_nums_keyboard = 0x7f040407;
        public static final int sso_layout_sec_code_manager = 0x7f040408;
        public static final int sso_layout_secur_code_edit = 0x7f040409;
        public static final int sso_layout_security_code_popwind = 0x7f04040a;
        public static final int sso_layout_set_success_dialog = 0x7f04040b;
        public static final int sso_layout_toast = 0x7f04040c;
    }

    public static final class string {
        public static final int app_name = 0x7f09009e;
        public static final int sso_string_input_seccode_title = 0x7f0903fa;
        public static final int sso_string_operator_limited = 0x7f0903fc;
        public static final int sso_string_net_system_exception = 0x7f0903fb;
        public static final int sso_string_set_seccode_title = 0x7f090405;
        public static final int sso_string_seccode_error = 0x7f0903fd;
        public static final int sso_string_seccode_manager_forget_pwd = 0x7f0903fe;
        public static final int sso_string_seccode_manager_login_username = 0x7f0903ff;
        public static final int sso_string_seccode_manager_tips = 0x7f090400;
        public static final int sso_string_seccode_set_success = 0x7f090401;
        public static final int sso_string_seccode_success_confirm = 0x7f090402;
        public static final int sso_string_seccode_valify_success = 0x7f090403;
        public static final int sso_string_service_exception_retry = 0x7f090404;
    }

    public static final class style {
        public static final int sso_style_dialog = 0x7f0b02bc;
        public static final int sso_style_security_code = 0x7f0b02bd;
        public static final int sso_style_transparent = 0x7f0b02be;
    }
}
