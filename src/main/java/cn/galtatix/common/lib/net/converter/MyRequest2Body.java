package cn.galtatix.common.lib.net.converter;

import cn.galtatix.common.lib.net.Encrypt;
import cn.galtatix.common.lib.net.request.Request;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

/**
 * Request converter that builds the body from a {@link Request} after the flags are copied.
 */
abstract class MyRequest2Body extends MyRequestBodyConverter<Object> {

    MyRequest2Body(Encrypt ann, Type type) {
        super(ann, type);
    }

    @Override
    public RequestBody convert(Object value) throws IOException {
        super.convert(value);
        return from((Request) value);
    }

    abstract RequestBody from(Request request);
}
