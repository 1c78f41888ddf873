/*
 * Streams a file, or its tail from a byte offset, as an HTTP request body and reports upload
 * progress to a callback. The content length is the file size minus the offset. writeTo copies the
 * remaining bytes into the sink in chunks of up to 2048 bytes, stopping early if the task reports
 * cancellation. Progress callbacks are throttled to about once a second, but the final chunk is
 * always reported.
 */
package com.huawei.mcs.base.request;

import android.util.Log;

import com.chinamobile.mcloud.base.a.MediaType;
import com.chinamobile.mcloud.base.a.RequestBody;
import com.chinamobile.mcloud.base.api.patch.HttpCallback;
import com.chinamobile.mcloud.base.api.patch.HttpTask;
import com.chinamobile.mcloud.base.b.Buffer;
import com.chinamobile.mcloud.base.b.Sink;
import com.chinamobile.mcloud.base.b.Sources;
import com.chinamobile.mcloud.base.b.Source;
import com.huawei.tep.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUploadRequestBody extends RequestBody {
    private HttpTask request;
    private File file;
    private MediaType contentType;
    private final long offset;
    private HttpCallback progressListener;

    public FileUploadRequestBody(HttpTask req, MediaType contentTypes, File files, long offset, HttpCallback progressListener) {
        this.request = req;
        this.contentType = contentTypes;
        this.file = files;
        this.offset = offset;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType getContentType() {
        return this.contentType;
    }

    @Override
    public long getContentLength() {
        // Only the bytes after offset are sent; e.g. a 10000-byte file with offset 4000 gives
        // 6000.
        return this.file.length() - this.offset;
    }

    @Override
    public void writeTo(Sink sink) throws IOException {
        Source source = null;
        BufferedInputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(file), 1024);

            // Skipping moves past the bytes before offset, so a resumed upload continues from
            // there instead of resending the start of the file.
            if (offset > 0) {
                stream.skip(offset);
            }

            source = Sources.source(stream);
            Buffer buf = new Buffer();
            long total = getContentLength();
            long written = 0;
            long read;
            long lastReportTime = 0;

            while ((read = source.read(buf, 2048L)) != -1) {
                // Cancellation ends the body without an error and without a further progress
                // callback.
                if (request.isCancelled()) {
                    return;
                }

                sink.write(buf, read);
                written += read;

                // 进度最多每秒回调一次，写完时必定回调
                long now = System.currentTimeMillis();
                // lastReportTime == 0 forces a report on the first chunk, and written == total
                // forces one on the last chunk regardless of timing.
                if (now - lastReportTime >= 1000 || lastReportTime == 0 || written == total) {
                    Log.d("UploadRequestBody", "writeTo --> " + (written == total ? "end" : "progress"));
                    lastReportTime = now;
                    // Progress is given in whole-file terms: with offset 4000 and total 6000,
                    // after 2048 bytes it reports 10000 total and 6048 current.
                    progressListener.onProcess(request, offset + total, offset + written);
                }
            }
        } catch (Exception e) {
            Logger.e("UploadProgressRequestBody", e.toString());
            // Non-IO failures are wrapped so callers only ever see IOException from writeTo.
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException(e);
        } finally {
            if (stream != null) stream.close();
            if (source != null) source.close();
        }
    }
}
