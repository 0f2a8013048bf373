/*
 * Template for building Retrofit instances. getRetrofit sets the base URL from the
 * fontserver.baseUrl system property or a default, adds the subclass's OkHttp client and an RxJava
 * call adapter, then lets the subclass customize the builder before building it.
 */
package com.calroro.samsung.data.net.core;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public abstract class BaseRetrofit {

	protected abstract Retrofit.Builder customize(Retrofit.Builder builder);

	public Retrofit getRetrofit() {
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(System.getProperty("fontserver.baseUrl", "http://apk.fontserver.example/"))     //设置 主机, or the fontserver.baseUrl setting
                .client(getHttpClient())                //设置 okhttp
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());  //添加Rxjava的支持

		return customize(builder).build();
	}

	public abstract OkHttpClient getHttpClient();

}
