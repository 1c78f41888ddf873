package cn.galtatix.beans;

/**
 * Result of a screen flow or server call: code "0000" on success.
 */
public class Result<T> {
    public String code;
    public String msg;
    public T value;
}
