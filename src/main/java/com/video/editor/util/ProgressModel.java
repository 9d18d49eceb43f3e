/*
 * Holds one progress step: bytes read so far, the total and a done flag. ProgressResponseBody
 * builds one on the reading thread and unpacks it on the main thread. The fields have no setters.
 */
package com.video.editor.util;

public class ProgressModel {
    // 当前读取字节长度
    private long bytesRead;
    // 总字节长度
    private long totalBytes;
    // 是否完成
    private Boolean done;
    public ProgressModel(long bytesRead, long totalBytes, boolean done) {
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
        this.done = done;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public Boolean getDone() {
        return done;
    }
}
