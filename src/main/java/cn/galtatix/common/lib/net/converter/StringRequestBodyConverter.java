/*
 * Builds an empty body typed application/text for every request, whatever the Request holds.
 */
package cn.galtatix.common.lib.net.converter;

import cn.galtatix.common.lib.net.Encrypt;
import cn.galtatix.common.lib.net.request.Request;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StringRequestBodyConverter extends MyRequest2Body {

    StringRequestBodyConverter(Encrypt encrypt, Type type) {
        super(encrypt, type);
    }

    @Override
    RequestBody from(Request request) {
        return RequestBody.create(MediaType.parse("application/text; charset=UTF-8"), "");
    }
}
