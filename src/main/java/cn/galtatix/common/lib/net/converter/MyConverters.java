/*
 * Retrofit converter factory for the CTID APIs. Request bodies are handled only for parameter
 * types that are Request classes; the Json annotation picks a JSON or string converter, and the
 * Encrypt annotation is passed along. Responses are read as plain text for String and through Gson
 * for every other type.
 */
package cn.galtatix.common.lib.net.converter;

import cn.galtatix.common.lib.net.Encrypt;
import cn.galtatix.common.lib.net.Json;
import cn.galtatix.common.lib.net.request.Request;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converters for the CTID APIs: a {@link Request} body goes out as JSON for methods marked
 * {@link Json} (else as an empty text body); responses are read as a String or parsed with Gson.
 */
public class MyConverters extends Converter.Factory {

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        Encrypt encrypt = null;
        boolean json = false;
        // Both annotations are collected in one pass; encrypt stays null when the method has no
        // Encrypt.
        for (Annotation a : methodAnnotations) {
            if (a instanceof Encrypt) {
                encrypt = (Encrypt) a;
            } else if (a instanceof Json) {
                json = true;
            }
        }
        // Returning null lets Retrofit ask its next factory, so other body types are not handled
        // here.
        if (!(type instanceof Class) || !Request.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        return json ? new JsonRequestBodyConverter(encrypt, type) : new StringRequestBodyConverter(encrypt, type);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return new StringResponseBodyConverter();
        }
        // The adapter is built once per response type when Retrofit creates the converter, not
        // once per response.
        final TypeAdapter<?> adapter = new Gson().getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return adapter.fromJson(value.charStream());
                } finally {
                    // Closing in finally frees the body even when parsing throws.
                    value.close();
                }
            }
        };
    }
}
