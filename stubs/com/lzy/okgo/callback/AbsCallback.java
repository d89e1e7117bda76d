// Stand-in for OkGo 3.x (com.lzy.okgo.callback.AbsCallback): base of the callbacks; results arrive on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    /** Runs on the HTTP thread: turns the raw 2xx reply into the body. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }

    public void downloadProgress(Progress progress) {
    }
}
