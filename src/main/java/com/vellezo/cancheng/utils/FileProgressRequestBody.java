/*
 * OkHttp request body that streams a file from disk and reports cumulative bytes sent through an
 * optional listener after every chunk. Both the declared length and the progress total come from
 * the file's current length, so the file must not change while the request is in flight.
 */
package com.vellezo.cancheng.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 上传文件并报告进度
 */
public class FileProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        void transferred(long size, long total);
    }

    private final File file;
    private final MediaType contentType;
    private final ProgressListener listener;

    public FileProgressRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        // MediaType.parse returns null for a string it cannot parse, and the body then has no
        // content type.
        this.contentType = MediaType.parse(contentType);
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength(), sent = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            // Each writeTo call reopens the file and restarts sent at 0, so a retried request
            // reports progress from the beginning again.
            for (int n; (n = in.read(buf)) != -1; ) {
                sink.write(buf, 0, n);
                sent += n;
                if (listener != null) {
                    listener.transferred(sent, total);
                }
            }
        }
    }
}
