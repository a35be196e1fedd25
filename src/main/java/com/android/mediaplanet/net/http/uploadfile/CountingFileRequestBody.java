/*
 * Streams a file as an OkHttp request body, reading at most 2048 bytes at a time into the sink and
 * flushing after each read. After each flush it reports the file path, the total and the running
 * byte count to the optional listener. The length is taken once at construction, so contentLength
 * keeps that figure even if the file changes before writeTo runs.
 */
package com.android.mediaplanet.net.http.uploadfile;

import com.android.mediaplanet.net.interfaces.ProgressListener;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 写出文件内容并报告上传进度
 */
public class CountingFileRequestBody extends RequestBody {

    /**
     * Upper bound per read: a 5000-byte file would take at least three reads, and each read leads
     * to one flush and one progress report.
     */
    private static final int SEGMENT_SIZE = 2048;

    private final File file;
    private final ProgressListener listener;

    private final MediaType mediaType;

    private long totalSize;

    public CountingFileRequestBody(final File file, final MediaType mediaType,
                                   final ProgressListener listener) {
        this.file = file;
        this.totalSize = file.length();
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return totalSize;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(final BufferedSink sink) throws IOException {

        Source source = null;

        try {

            source = Okio.source(file);

            long total = 0;

            for (long read; (read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1;) {
                total += read;

                sink.flush();

                if (listener != null) {
                    listener.progress(file.getPath(), totalSize, total);
                }

            }

        } finally {

            Util.closeQuietly(source);

        }

    }
}
