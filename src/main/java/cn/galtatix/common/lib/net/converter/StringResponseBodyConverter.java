/*
 * Retrofit response converter that returns the whole response body as a String.
 */
package cn.galtatix.common.lib.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {
  private final TypeAdapter<?> adapter;
  private final Type type;

  StringResponseBodyConverter() {
    this.adapter = null;
    this.type = null;

  }

  /**
   * Builds a Gson adapter for the given type; the no-argument constructor leaves the adapter and
   * the type null.
   */
  StringResponseBodyConverter(Type type) {
    this.adapter = new Gson().getAdapter(TypeToken.get(type));
    this.type = type;
  }

  @Override
  public String convert(ResponseBody value) throws IOException {
    // string() reads the entire body into memory and closes it, so a body can be converted only
    // once.
    return value.string();
  }
}
