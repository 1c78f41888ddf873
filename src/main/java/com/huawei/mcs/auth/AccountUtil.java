package com.huawei.mcs.auth;

public class AccountUtil {
    // 1: 11-digit number, 3: other digit string, 2: contains '@', -1: anything else
    public static int getAccountType(String accountName) {
        // The empty string matches "\\d*", so it yields 3. A null name throws.
        if (!accountName.matches("\\d*")) {
            return accountName.contains("@") ? 2 : -1;
        } else {
            if (accountName.length() == 11) {
                return 1;
            }
            return 3;
        }
    }
}
