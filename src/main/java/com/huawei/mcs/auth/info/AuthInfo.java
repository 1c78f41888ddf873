package com.huawei.mcs.auth.info;

import com.huawei.mcs.auth.data.model.ClientVersion;

import java.util.Map;

/**
 * Login state handed to AuthCallback with every auth event: whether logged in, token expiry,
 * the client version the server offers, area/extra login info and the verify-code image.
 */
public class AuthInfo {

    /** Kind of password the login is made with. */
    public enum PwdType {
        original, dynamic, thirdParty
    }

    /** Listener registered in AuthSession for auth changes. */
    public interface AuthListener {
    }

    /** Observer registered in AuthSession for the login state. */
    public interface AuthObserver {
    }

    public boolean loggedIn;

    public PwdType pwdType;

    public int expireTime;

    public int atExpireTime;

    public int tokenExpire;

    public ClientVersion clientVersion;

    public Map<String, String> areaInfo;

    public Map<String, String> extInfo;

    public byte[] imageData;

    /** "0" original, "1" dynamic, "2" third party; null for null. */
    public static String pwdTypeToString(PwdType type) {
        return type == null ? null : String.valueOf(type.ordinal());
    }

    /** Inverse of pwdTypeToString; null or unknown text gives null. */
    public static PwdType stringToPwdType(String text) {
        if (text == null) {
            return null;
        }
        for (PwdType t : PwdType.values()) {
            if (String.valueOf(t.ordinal()).equals(text.trim())) {
                return t;
            }
        }
        return null;
    }

    public static PwdType getPwdType(String text) {
        return stringToPwdType(text);
    }
}
