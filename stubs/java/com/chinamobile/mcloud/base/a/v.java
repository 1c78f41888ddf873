// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP client (okhttp3 OkHttpClient): a(request) makes a call, z() a builder from this client,
 * t() its dispatcher (b() cancels every call).
 */
public class v {
    final okhttp3.OkHttpClient ok;

    /**
     * Unlike a plain okhttp3 OkHttpClient, whose connect, read and write timeouts default to 10
     * seconds, this stub's no-argument client waits up to 60 seconds for each.
     */
    public v() {
        this(new okhttp3.OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build());
    }

    v(okhttp3.OkHttpClient ok) {
        this.ok = ok;
    }

    public e a(y request) {
        return new e(ok.newCall(request.toOk()));
    }

    public a_2 z() {
        return new a_2(ok.newBuilder());
    }

    public Dispatcher t() {
        return new Dispatcher(ok.dispatcher());
    }

    public static class Dispatcher {
        private final okhttp3.Dispatcher dispatcher;

        Dispatcher(okhttp3.Dispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public void b() {
            dispatcher.cancelAll();
        }
    }

    public static class a_2 {
        private final okhttp3.OkHttpClient.Builder builder;

        a_2(okhttp3.OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        /**
         * Adds a network interceptor.
         */
        public a_2 b(final t interceptor) {
            builder.addNetworkInterceptor(new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(final okhttp3.Interceptor.Chain chain) throws IOException {
                    aa result;
                    try {
                        result = interceptor.a(new t.a_2() {
                            @Override
                            public y a() {
                                return y.of(chain.request());
                            }

                            @Override
                            public aa a(y request) {
                                try {
                                    return aa.of(chain.proceed(request.toOk()));
                                } catch (IOException e) {
                                    throw new UncheckedIOException(e);
                                }
                            }
                        });
                    } catch (UncheckedIOException e) {
                        throw e.getCause();
                    }
                    return result.toOk();
                }
            });
            return this;
        }

        public v a() {
            return new v(builder.build());
        }
    }
}
