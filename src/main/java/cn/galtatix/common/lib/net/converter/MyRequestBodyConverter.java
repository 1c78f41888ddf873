/*
 * Base Retrofit request converter that reads the request and response encryption flags from an
 * Encrypt annotation and copies them onto each Request it converts.
 */
package cn.galtatix.common.lib.net.converter;

import cn.galtatix.common.lib.net.Encrypt;
import cn.galtatix.common.lib.net.request.Request;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;

public abstract class MyRequestBodyConverter<T> implements Converter<T, RequestBody> {

    final boolean isReqEnc;
    final boolean isRespEnc;

    protected final Type mType;

    MyRequestBodyConverter(Encrypt ann, Type type) {
        // A missing annotation means neither the request nor the response is marked for
        // encryption.
        if (ann == null){
            this.isReqEnc = false;
            this.isRespEnc = false;
        } else {
            this.isReqEnc = ann.isRequest();
            this.isRespEnc = ann.isResponse();
        }
        this.mType = type;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // Values that are not a Request pass through without any flag being set.
        if (value instanceof Request) {
            Request request = (Request) value;
            request.isReqEnc = this.isReqEnc;
            request.isRespEnc = this.isRespEnc;
        }
        return null;
    }

}
