// Stand-in for OkGo (com.lzy.okgo.model), which is not served here: how much of a download is written.
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;

    /** -1 when the server does not say. */
    public long totalSize;
}
