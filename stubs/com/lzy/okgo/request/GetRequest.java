// Stand-in for OkGo (com.lzy.okgo.request), which is not served here: a GET request, sent through
// OkGo's OkHttpClient; the callback turns the answer into its own type and gets it on the main looper.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public class GetRequest<T> {

    private final String url;

    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    /** OkGo.cancelTag(tag) cancels the request. */
    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public <C> void execute(AbsCallback<C> callback) {
        OkGo okGo = OkGo.getInstance();
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).get().build();
        } catch (IllegalArgumentException e) {
            deliver(callback, Response.error(e));
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {

            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retries < okGo.getRetryCount()) {
                    retries++;
                    okGo.getOkHttpClient().newCall(call.request()).enqueue(this);
                } else {
                    deliver(callback, Response.error(e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code() + " for " + url);
                    }
                    deliver(callback, Response.success(callback.convertResponse(answer)));
                } catch (IOException | RuntimeException e) {
                    deliver(callback, Response.error(e));
                }
            }
        });
    }

    /**
     * Only onSuccess or onError is called, on the delivery thread. OkGo's own requests also call
     * the callback's onStart before sending and onFinish after the result; this stub never calls
     * either.
     */
    private static <C> void deliver(AbsCallback<C> callback, Response<C> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
