package cn.galtatix.lib_identify.third;

import cn.galtatix.bga_qrcode_zxing.QrCodeService;

/**
 * Result of an identity-auth call: code 0 on success (-1 until set), msg, and the value.
 */
public class Result<T> extends QrCodeService.Result<T> {
}
