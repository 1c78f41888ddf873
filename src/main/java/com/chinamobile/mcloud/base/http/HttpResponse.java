/*
 * Holds a response's status code and, in a nested Body, its bytes, read through getCode and
 * getBody().getBytes().
 */
package com.chinamobile.mcloud.base.http;

/**
 * A finished response as RequestCallback receives it: status code and body bytes.
 */
public class HttpResponse {

    private final int code;
    private final Body body;

    public HttpResponse(int code, byte[] bytes) {
        this.code = code;
        // The array is stored as given, not copied, so later changes to it show through getBytes.
        this.body = new Body(bytes);
    }

    public int getCode() {
        return code;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }
}
