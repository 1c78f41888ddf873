/*
 * Turns a Request into a JSON body from the string that getReqStr returns, and logs that string
 * when Request.isLoggable is set.
 */
package cn.galtatix.common.lib.net.converter;

import android.util.Log;

import cn.galtatix.common.lib.net.Encrypt;
import cn.galtatix.common.lib.net.request.Request;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestBodyConverter extends MyRequest2Body {
    private final static MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    JsonRequestBodyConverter(Encrypt encrypt, Type type) {
        super(encrypt, type);
    }

    @Override
    RequestBody from(Request request) {
        String content = "";
        try {
            content = request.getReqStr();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a thrown exception and a null return leave an empty string, so RequestBody.create
        // is never given null and the body is then empty.
        if(content == null){
            content = "";
        }
        if (Request.isLoggable){
            Log.i("CTID-Request", request.getClass().getName()  + ": " + content);
        }
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
