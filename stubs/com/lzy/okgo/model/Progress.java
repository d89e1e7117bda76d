// Stand-in for OkGo 3.x (com.lzy.okgo.model.Progress): download progress snapshot.
package com.lzy.okgo.model;

public class Progress {
    public long totalSize;
    public long currentSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
