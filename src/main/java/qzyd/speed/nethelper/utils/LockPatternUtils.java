/*
 * Stores one gesture pattern per login number in the gesture_password preferences file, under a
 * key built from that number. Patterns are saved and compared only as hex SHA-1 digests of their
 * cell string. The limits are public static fields that callers read.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.List;

import qzyd.speed.nethelper.widget.LockPatternView;

/**
 * 手势密码的保存与校验。每个登录号码各存一份图案的 SHA-1 摘要
 */
public class LockPatternUtils {

    /** 连续输错几次后锁定（可由服务端参数修改） */
    public static int FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;
    /** 锁定时长（毫秒，可由服务端参数修改） */
    public static long FAILED_ATTEMPT_TIMEOUT_MS = 30000L;
    /** 图案最少连接的点数 */
    public static final int MIN_LOCK_PATTERN_SIZE = 4;

    private static final String SP_NAME = "gesture_password";

    protected final Context mContext;

    public LockPatternUtils(Context context) {
        // Holding the application context keeps this object from holding on to an Activity. The
        // fallback covers a context whose application context is null.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** 保存图案的文件与键 */
    protected SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    protected String getKey() {
        // Every read and write uses the login number at the moment of the call, so changing the
        // login number between a save and a check switches to a different stored entry.
        return "pattern_" + PhoneInfoUtils.getLoginPhoneNum(mContext);
    }

    public boolean savedPatternExists() {
        // A pattern exists when the saved value for the current number is non-empty.
        return getPreferences().getString(getKey(), "").length() > 0;
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        getPreferences().edit().putString(getKey(), patternToHash(pattern)).commit();
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = getPreferences().getString(getKey(), "");
        // An empty saved value never matches, so with no saved pattern every check fails.
        return saved.length() > 0 && saved.equals(patternToHash(pattern));
    }

    /** 清除保存的图案 */
    public void clearLock() {
        getPreferences().edit().remove(getKey()).commit();
    }

    /** 图案转为字符串，每个点为 row*3+column */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Cells map to characters counting up from '0'; for example, row 1, column 2 gives '0'
            // + 5 = '5'.
            sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    private static String patternToHash(List<LockPatternView.Cell> pattern) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // The same cell order always yields the same 40-character hex digest, so equal digests
            // mean the same pattern.
            byte[] hash = md.digest(patternToString(pattern).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If the digest cannot be computed, the plain cell string is used. Saving and checking
            // both go through this method, so they still agree.
            return patternToString(pattern);
        }
    }
}
