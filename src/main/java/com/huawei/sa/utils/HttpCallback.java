/*
 * Base class for OkHttp request listeners. Subclasses handle failures and responses, and each
 * instance keeps an int type set when it is constructed.
 */
package com.huawei.sa.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调
 * 用于监听请求状态
 */
public abstract class HttpCallback {

    protected int type;

    public HttpCallback(int type) {
        this.type = type;
    }

    protected abstract void onFailure(Call call, IOException e);
    protected abstract void onResponse(Call call, Response response) throws IOException;


}
