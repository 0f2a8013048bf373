/*
 * Builds a new OkHttp client on each get() call, with 15-second connect, read and write timeouts,
 * letting a subclass add settings through customize() before build.
 */
package com.calroro.samsung.data.net.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class BaseOkHttpClient {

	private static final long TIMEOUT_SECONDS = 15;

	public OkHttpClient get() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		return customize(builder).build();
	}

	protected abstract OkHttpClient.Builder customize(OkHttpClient.Builder builder);
}
