/*
 * Wraps another ab, passing a() through, and reports progress to an HttpCallback by counting what
 * the wrapper from wrapSink returns. b() is the delegate's b() minus totalLength, and each report
 * adds totalLength back. For example, with a delegate b() of 1000 and a totalLength of 400, b()
 * gives 600. Once the count reaches 600, the report is onProcess(request, 1000, 1000).
 */
package com.huawei.mcs.base.request;

import android.util.Log;

import com.chinamobile.mcloud.base.a.ab;
import com.chinamobile.mcloud.base.a.u;
import com.chinamobile.mcloud.base.api.patch.HttpCallback;
import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.b.e;
import com.chinamobile.mcloud.base.b.h;
import com.chinamobile.mcloud.base.b.l;
import com.chinamobile.mcloud.base.b.s;

public class ProgressRequestBody extends ab {
    public static final String TAG = ProgressRequestBody.class.getName();
    private ab delegate;
    private HttpCallback progressListener;

    private e bufferedSink;
    private final Long totalLength;// 已经上传的内容长度

    private long lastReportTime;
    private HttpRequest request;

    public ProgressRequestBody(HttpRequest request, ab delegate, Long totalLength, HttpCallback progressListener) {
        this.delegate = delegate;
        this.totalLength = totalLength;
        this.progressListener = progressListener;
        this.request = request;
    }

    @Override
    public u a() {
        return delegate.a();
    }

    @Override
    public long b() {
        return delegate.b() - totalLength;
    }

    @Override
    public e d() {
        // Built on the first call and cached, so later calls return the same wrapper and its
        // running count is kept.
        if (bufferedSink == null) {
            bufferedSink = l.a(wrapSink(delegate.d()));
        }
        return bufferedSink;
    }

    private s wrapSink(s sink) {
        return new h(sink) {
            long bytesWritten = 0L;

            @Override
            public long a(com.chinamobile.mcloud.base.b.c source, long byteCount) {
                long read = super.a(source, byteCount);
                // A return of -1 adds nothing to the count but still forces a report below.
                bytesWritten += read == -1L ? 0 : read;
                long currTime = System.currentTimeMillis();

                // Each instance reports at most once per 1000 ms. Writes in between go unreported,
                // except the end of the stream, which is always reported.
                if (currTime - lastReportTime >= 1000 || lastReportTime == 0 || read == -1L) {
                    // lastReportTime starts at 0, so the first call also reports; "end" is logged
                    // once the count equals b().
                    String pre = bytesWritten == ProgressRequestBody.this.b() ? "end" : "progress";
                    Log.d(TAG, "writeTo --> " + pre);

                    lastReportTime = currTime;
                    // 回调上传接口
                    progressListener.onProcess(request, ProgressRequestBody.this.b() + totalLength, bytesWritten + totalLength);
                }
                return read;
            }
        };
    }
}
