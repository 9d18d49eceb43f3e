// Stand-in for OkGo (com.lzy.okgo.callback), which is not served here: writes the answer to
// destFileDir/destFileName and reports the bytes written on the main looper as it goes.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    /** Progress is reported at most this often, besides the first and the last bytes. */
    private static final long PROGRESS_INTERVAL_NS = 300_000_000L;

    private final String destFileDir;

    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        // A null destFileDir or destFileName throws NullPointerException here, and GetRequest
        // delivers it as an error; real OkGo falls back to its download folder and a name taken
        // from the response or URL.
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot make " + dir);
        }
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long written = 0;
        long reported = System.nanoTime() - PROGRESS_INTERVAL_NS;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                long now = System.nanoTime();
                if (now - reported >= PROGRESS_INTERVAL_NS) {
                    reported = now;
                    report(written, total);
                }
            }
        }
        report(written, total);
        return file;
    }

    private void report(long currentSize, long totalSize) {
        Progress progress = new Progress();
        progress.currentSize = currentSize;
        progress.totalSize = totalSize;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
    }
}
