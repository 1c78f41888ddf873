/*
 * Turns a raw CTID data block into a masked CTID number and a validity date. Byte 0 is skipped,
 * bytes 1 to 32 hold the number and bytes 49 to 56 hold the date. Only the first and last three
 * characters of the number are kept.
 */
package app.auth.ctid;

import app.auth.util.ArgChecker;

import cn.galtatix.lib_identify.third.CtidNum;
import cn.galtatix.lib_identify.third.Result;

public class CtidParser {

    public static Result<CtidNum> parseCtidNum(byte[] data){
        Result<CtidNum> r = new Result<>();
        // The last field ends at offset 49 + 8 = 57, so shorter input is rejected with a parameter
        // error.
        if (data == null || data.length < 57) {
            ArgChecker.setParamError(r);
        } else {
            try {
                CtidNum info = new CtidNum();

                // 解析网证号，仅保留首尾各三位
                byte[] tempBytes = new byte[32];
                System.arraycopy(data, 1, tempBytes, 0, tempBytes.length);
                // Bytes are decoded with the default charset and upper-cased. Masking indexes
                // characters, which assumes one character per byte.
                String s = new String(tempBytes).toUpperCase();
                StringBuilder ctid = new StringBuilder();
                for (int i = 0; i < 3; i++) ctid.append(s.charAt(i));
                for (int i = 0; i < 3; i++) ctid.append("*");
                // For example, 32 characters starting "abc" and ending "xyz" give "ABC***XYZ",
                // with the middle 26 reduced to three asterisks.
                for (int i = tempBytes.length - 3; i < tempBytes.length; i++) ctid.append(s.charAt(i));
                info.ctidNum = ctid.toString();

                // 解析有效期
                byte[] tempValidDate = new byte[8];
                System.arraycopy(data, 49, tempValidDate, 0, tempValidDate.length);
                // The 8 date bytes are kept as text without parsing or validation.
                info.validDate = new String(tempValidDate);

                r.value = info;
                r.code = 0;
            } catch (Exception e) {
                r.msg = e.toString();
            }
        }
        return r;
    }

}
