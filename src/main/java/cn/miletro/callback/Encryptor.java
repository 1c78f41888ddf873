/*
 * Callback the request beans use to turn their serialized payload into encrypted text.
 */
package cn.miletro.callback;

public interface Encryptor {
    String encrypt(Object data);
}
