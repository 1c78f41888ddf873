/*
 * Holds two public string values, first and second, and has no behavior.
 */
package cn.miletro.fourbean.detail;

public class ValueHolder<R> {
    public String first;
    public String second;
}
