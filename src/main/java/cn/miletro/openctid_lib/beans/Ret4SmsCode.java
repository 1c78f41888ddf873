package cn.miletro.openctid_lib.beans;

/**
 * Reply to an SMS code request or check.
 */
public class Ret4SmsCode {
    public String code;
    public String message;
    public String randomNumber;

    public boolean isSuccessful() {
        return "0".equals(code);
    }
}
