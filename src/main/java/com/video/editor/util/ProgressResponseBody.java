/*
 * Wraps an OkHttp response body so that each read from its source reports the running byte count
 * to a ProgressListener on the main thread. source() builds one buffered source over a counting
 * ForwardingSource. Each read wraps a ProgressModel in a message with what 1 and posts it to a
 * Handler bound to the main Looper, whose handleMessage passes the values to the listener.
 * contentType and contentLength come straight from the wrapped body. Progress is reported only for
 * data read through source().
 */
package com.video.editor.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    // 实际的待包装响应体
    private ResponseBody wrappedBody;
    // 进度回调接口
    private ProgressListener progressListener;
    // 包装完成的BufferedSource
    private BufferedSource bufferedSource;
    private Handler handler;
    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.wrappedBody = responseBody;
        this.progressListener = progressListener;
        if (handler == null) {
            // Binding to the main Looper lets the body be created and read on any thread while
            // listener calls always land on the UI thread.
            handler = new MyHandler();
        }
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return wrappedBody.contentType();
    }
    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long contentLength() {
        return wrappedBody.contentLength();
    }
    /**
     * 重写进行包装source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one buffer and one byte counter.
        // A second wrapper would restart the count at zero.
        if (bufferedSource == null) {
            // 包装完成的BufferedSource
            bufferedSource = Okio.buffer(wrapSource(wrappedBody.source()));
        }
        return bufferedSource;
    }
    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // 当前读取字节数
            long bytesRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesReads = super.read(sink, byteCount);
                // read()返回值是读取的字节数(bytesReads),在读完后会返回-1
                bytesRead += bytesReads == -1 ? 0 : bytesReads;
                // A message is posted on every read, including the final read that returns -1, so
                // a listener can see done=true more than once.
                Message message = Message.obtain();
                message.what = 1;
                // done is true only when the running count equals contentLength(). If the length
                // is unknown (-1), done never becomes true and total is reported as -1. For
                // example, a 1000-byte body read as 600 then 400 posts (600,1000,false), then
                // (1000,1000,true), and the end-of-stream read posts (1000,1000,true) again.
                ProgressModel model = new ProgressModel(bytesRead, contentLength(), bytesRead == contentLength());
                message.obj = model;
                handler.sendMessage(message);
                return bytesReads;
            }
        };
    }

    //在主线程回调进度的Handler
    class MyHandler extends Handler {
        public MyHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ProgressModel model = (ProgressModel) msg.obj;
                    // With no listener the update is dropped.
                    if(progressListener != null) {
                        progressListener.onProgress(model.getBytesRead(), model.getTotalBytes(), model.getDone());
                    }
                    break;
            }
        }
    }


    public interface ProgressListener {
        /**
         * @param bytes   当前读取字节长度
         * @param total   总字节长度
         * @param done    是否读完
         */
        void onProgress(long bytes, long total, boolean done);
    }
}
