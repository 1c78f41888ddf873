/*
 * Plugs Gson into Retrofit in both directions: toRequestBody writes a request object as UTF-8 JSON
 * into an okio Buffer, and fromResponseBody reads a body into the declared type and then closes
 * it. Both use a copy of Gson that carries HiddenFieldsFactory. That factory steps in only for
 * classes whose hierarchy declares one field name more than once. fieldsByName collects those
 * fields nearest class first, and that order decides which value is sent. Every other type falls
 * through to Gson's own adapters.
 */
package qzyd.speed.bmsh.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import retrofit.Converter;

/**
 * Request objects go out as JSON (UTF-8); the server's JSON answer is read into the call's
 * response class. A body that is not JSON fails the call (onFailure).
 * Several request classes declare a field again that their base class already has (msisdn,
 * verify_code, login_month ...): such a name is sent once, with the value of the class nearest the
 * object's own class that is set, and an answer's value goes into every field of that name.
 */
public class NetCustomConverterFactory extends Converter.Factory {

    /**
     * Content type set on every request body this factory builds.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Built once in the constructor and shared by every converter this factory returns.
     */
    private final Gson gson;

    private NetCustomConverterFactory(Gson gson) {
        // newBuilder keeps the caller's settings. Registered factories are asked before Gson's
        // reflective one, so the hidden-field adapter wins for the classes it claims.
        this.gson = gson.newBuilder().registerTypeAdapterFactory(new HiddenFieldsFactory()).create();
    }

    public static NetCustomConverterFactory create(Gson gson) {
        // A null Gson falls back to default settings.
        return new NetCustomConverterFactory(gson == null ? new Gson() : gson);
    }

    @Override
    public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
        // The adapter is looked up once, when Retrofit asks for a converter for this type, not
        // once per response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // charStream decodes the body by its declared charset.
                    JsonReader reader = gson.newJsonReader(value.charStream());
                    return adapter.read(reader);
                } catch (RuntimeException e) {
                    // Gson reports malformed JSON as a RuntimeException; wrapping it in
                    // IOException makes Retrofit report the call as failed instead of throwing.
                    throw new IOException(e);
                } finally {
                    // Closes the body on success and on failure, which releases the connection.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> toRequestBody(Type type, Annotation[] annotations) {
        // Unchecked cast: the adapter belongs to the declared parameter type, and Retrofit passes
        // a value of that type.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                // The writer buffers its output; closing jsonWriter below flushes it into buffer,
                // and without that the body could come out empty or cut short.
                Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                adapter.write(jsonWriter, value);
                jsonWriter.close();
                // readByteString drains the buffer into a fixed byte body.
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }

    /** Fields of c and its superclasses, nearest class first, by JSON name. */
    private static Map<String, List<Field>> fieldsByName(Class<?> c) {
        // LinkedHashMap keeps first-seen order, so each list runs from subclass to superclass.
        // Example: with B extends A and both declaring msisdn, the map holds msisdn → [B.msisdn,
        // A.msisdn].
        Map<String, List<Field>> byName = new LinkedHashMap<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Skips static, transient and synthetic fields (such as an inner class's reference
                // to its outer object), which Gson also leaves out by default.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                // Keys are Java field names; @SerializedName is not read here.
                List<Field> same = byName.get(f.getName());
                if (same == null) {
                    same = new ArrayList<>();
                    byName.put(f.getName(), same);
                }
                same.add(f);
            }
        }
        return byName;
    }

    /** Adapters for the classes that declare a field name twice in their hierarchy (Gson refuses those). */
    private static class HiddenFieldsFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            final Class<? super T> raw = type.getRawType();
            // Primitives, arrays, interfaces, enums, platform classes, maps and collections stay
            // with Gson; returning null makes Gson try the next factory.
            if (raw.isPrimitive() || raw.isArray() || raw.isInterface() || raw.isEnum()
                    || raw.getName().startsWith("java.") || raw.getName().startsWith("android.")
                    || Map.class.isAssignableFrom(raw) || Iterable.class.isAssignableFrom(raw)) {
                return null;
            }
            final Map<String, List<Field>> byName = fieldsByName(raw);
            boolean hidden = false;
            for (List<Field> same : byName.values()) {
                // hidden becomes true as soon as any name maps to more than one field.
                hidden |= same.size() > 1;
            }
            if (!hidden) {
                // Classes whose field names are all distinct keep Gson's normal reflective
                // adapter.
                return null;
            }
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    // Building a tree first lets each name be written once.
                    JsonObject o = new JsonObject();
                    try {
                        for (Map.Entry<String, List<Field>> e : byName.entrySet()) {
                            // Walks from the nearest class outward and stops at the first non-null
                            // value. Example: B.msisdn null and A.msisdn "x" send msisdn "x". If
                            // every field of a name is null, the name is left out.
                            for (Field f : e.getValue()) {
                                f.setAccessible(true);
                                Object v = f.get(value);
                                if (v != null) {
                                    // toJsonTree uses the full Gson and v's runtime type, so
                                    // nested objects get their own adapters, including this one.
                                    o.add(e.getKey(), gson.toJsonTree(v));
                                    break;
                                }
                            }
                        }
                    } catch (IllegalAccessException ex) {
                        throw new IOException(ex);
                    }
                    Streams.write(o, out);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    // The whole value is parsed first so that its keys can be walked.
                    JsonElement tree = Streams.parse(in);
                    if (tree == null || tree.isJsonNull()) {
                        // A JSON null, or no value at all, yields a null object.
                        return null;
                    }
                    try {
                        // Needs a no-argument constructor of any visibility. Without one,
                        // NoSuchMethodException is thrown and turned into an IOException below.
                        Constructor<? super T> c = raw.getDeclaredConstructor();
                        c.setAccessible(true);
                        T obj = (T) c.newInstance();
                        // getAsJsonObject throws IllegalStateException when the value is not a
                        // JSON object; the catch below turns it into an IOException.
                        for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                            List<Field> same = byName.get(e.getKey());
                            // Keys that match no field are ignored.
                            if (same == null) {
                                continue;
                            }
                            for (Field f : same) {
                                f.setAccessible(true);
                                // Every field of the name gets the value, each converted to that
                                // field's own declared type, so the base and subclass copies agree
                                // after reading.
                                f.set(obj, gson.fromJson(e.getValue(), f.getGenericType()));
                            }
                        }
                        return obj;
                    } catch (ReflectiveOperationException | RuntimeException ex) {
                        // Reflection and parse errors both surface as IOException, which fails the
                        // call.
                        throw new IOException(ex);
                    }
                }
            };
        }
    }
}
