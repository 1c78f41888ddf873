/*
 * Holds one precompiled pattern shared by all callers; the private constructor keeps the class
 * from being instantiated.
 */
package com.huawei.mcs.cloud.msg.base.mms;

import java.util.regex.Pattern;

/**
 * Address patterns of the MMS provider contract.
 */
public final class MmsPatterns {
    public static final Pattern EMAIL_ADDRESS = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    private MmsPatterns() {
    }
}
