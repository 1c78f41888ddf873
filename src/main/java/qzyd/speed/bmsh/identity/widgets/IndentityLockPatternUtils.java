/*
 * Reuses LockPatternUtils but overrides where the pattern is stored: the preferences file
 * indentity_gesture_password, under the key pattern.
 */
package qzyd.speed.bmsh.identity.widgets;

import android.content.Context;
import android.content.SharedPreferences;

import qzyd.speed.nethelper.utils.LockPatternUtils;

/**
 * 证件夹的手势密码：与登录号码无关，单独保存一份
 */
public class IndentityLockPatternUtils extends LockPatternUtils {

    /**
     * The limits are 5 attempts and 30000 ms, that is 30 seconds. Both are static and not final,
     * so a change applies to every instance.
     */
    public static int FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;
    public static long FAILED_ATTEMPT_TIMEOUT_MS = 30000L;

    public IndentityLockPatternUtils(Context context) {
        super(context);
    }

    @Override
    protected SharedPreferences getPreferences() {
        return mContext.getSharedPreferences("indentity_gesture_password", Context.MODE_PRIVATE);
    }

    @Override
    protected String getKey() {
        return "pattern";
    }
}
