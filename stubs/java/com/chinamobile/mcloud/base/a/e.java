// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

import java.io.IOException;

/**
 * One call (okhttp3 Call): a(f) runs it in the background, a() cancels, b() tells if cancelled.
 */
public class e {
    final okhttp3.Call ok;

    e(okhttp3.Call ok) {
        this.ok = ok;
    }

    public void a(final f callback) {
        ok.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException ex) {
                callback.a(e.this, ex);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                callback.a(e.this, aa.of(response));
            }
        });
    }

    public void a() {
        ok.cancel();
    }

    public boolean b() {
        return ok.isCanceled();
    }
}
