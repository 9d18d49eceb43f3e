/*
 * Starts asynchronous HTTP GET downloads that report progress through ProgressResponseBody, built
 * on one shared OkHttp client.
 */
package com.video.editor.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
	/**
	 * Shared by every download; the per-call clients made by newBuilder reuse its connection pool
	 * and threads.
	 */
	private static OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10000, TimeUnit.MILLISECONDS)
			.readTimeout(30000, TimeUnit.MILLISECONDS)
			.writeTimeout(10000, TimeUnit.MILLISECONDS)
			.build();
	
	public static Call downloadWithProgress(String url, final ProgressResponseBody.ProgressListener progressListener, Callback callback) {
		OkHttpClient progressClient = client.newBuilder()
				.addNetworkInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						Response originalResponse = chain.proceed(chain.request());
						return originalResponse.newBuilder()
								.body(new ProgressResponseBody(originalResponse.body(), progressListener))
								.build();
					}
				})
				.build();
		Request request = new Request.Builder()
				.url(url)
				.build();

		Call downloadCall = progressClient.newCall(request);
		// enqueue returns at once, and OkHttp runs the callback on its own worker thread; the
		// returned Call lets the caller cancel the download.
		downloadCall.enqueue(callback);
		return downloadCall;
	}
}
