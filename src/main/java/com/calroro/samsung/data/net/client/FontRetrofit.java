/*
 * Lazily created, double-checked singleton that supplies a Retrofit backed by a CacheHttpClient
 * and a lenient Gson converter.
 */
package com.calroro.samsung.data.net.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calroro.samsung.data.net.core.BaseRetrofit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FontRetrofit extends BaseRetrofit {

	private static volatile FontRetrofit mInstance;
	/**
	 * Read each time getHttpClient builds a fresh client, so saveCache must be called before
	 * getRetrofit. The value stays on the shared instance for later callers.
	 */
	private                 boolean      isSave = false;

	public static FontRetrofit getInstance() {
		if (mInstance == null) {
			synchronized (FontRetrofit.class) {
				if (mInstance == null) {
					mInstance = new FontRetrofit();
				}
			}
		}
		return mInstance;
	}

	public FontRetrofit saveCache(boolean save) {
		this.isSave = save;
		return this;
	}

	@Override
	public OkHttpClient getHttpClient() {
		return new CacheHttpClient(isSave).get();
	}

	@Override
	protected Retrofit.Builder customize(Retrofit.Builder builder) {
		// Lenient parsing accepts slightly malformed JSON.
		Gson gson = new GsonBuilder()
				.setLenient()
				.create();
		//创建一个gsonConvertFactory
		GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
		builder.addConverterFactory(gsonConverterFactory);
		return builder;
	}
}
