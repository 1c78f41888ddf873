package cn.miletro.openctid_lib.beans.base;

/**
 * Common reply of the open-platform server: a result code and its message.
 */
public class Data {
    public String code;
    public String msg;

    public boolean isSuccessful() {
        return "0".equals(code);
    }
}
