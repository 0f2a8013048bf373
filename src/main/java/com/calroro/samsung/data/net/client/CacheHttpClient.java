/*
 * OkHttp client setup that, when caching is enabled, adds a 50 MB disk cache under the external
 * cache directory and an interceptor that rewrites Cache-Control according to connectivity.
 * Offline, requests are forced to the cache and responses are marked only-if-cached with a two-day
 * stale allowance. Online, the response takes the request's own cache header, or max-age 0 when
 * the request has none.
 */
package com.calroro.samsung.data.net.client;

import android.text.TextUtils;

import com.calroro.samsung.BaseApplication;
import com.calroro.samsung.data.net.core.BaseOkHttpClient;
import com.calroro.samsung.utils.LOG;
import com.calroro.samsung.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CacheHttpClient extends BaseOkHttpClient {

	private       boolean     isCache;
	private Interceptor mCacheControlInterceptor = new Interceptor() {

		@Override
		public Response intercept(Chain chain) throws IOException {
			Response originalResponse = null;
			try {
				Request request = chain.request();
				// default max-age when the request has no cache control
				int maxAge = 0;
				// 60 * 60 * 24 * 2 = 172800 seconds.
				int maxStale = 60 * 60 * 24 * 2; // tolerate 2 days stale

				// no network will force cache,the priority is high
				if (!NetworkUtils.isConnected(BaseApplication.getAppContext())) {
					request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
					LOG.d("no network");
				}

				originalResponse = chain.proceed(request);
				if (NetworkUtils.isConnected(BaseApplication.getAppContext())) {
					//have net
					String cacheControl = request.cacheControl().toString();
					LOG.d("has network maxAge=" + maxAge + " cacheControl:" + cacheControl);
					originalResponse = originalResponse.newBuilder()
							.header("Cache-Control", TextUtils.isEmpty(cacheControl)
									? "public, max-age=" + maxAge : cacheControl)
							.removeHeader("Pragma")
							.build();

				} else {
					originalResponse = originalResponse.newBuilder()
							.header("Cache-Control", "public, only-if-cached, " +
									"max-stale=" + maxStale)
							.removeHeader("Pragma")
							.build();
					LOG.d("response build maxStale=" + maxStale);
				}
			} catch (IllegalStateException e) {
				// Fallback: re-sends the original, unmodified request and returns its response
				// without any header rewriting.
				originalResponse = chain.proceed(chain.request());
			}
			return originalResponse;
		}
	};

	public CacheHttpClient(boolean isCache) {
		this.isCache = isCache;
	}

	@Override
	protected OkHttpClient.Builder customize(OkHttpClient.Builder builder) {
		// With caching disabled the builder is returned untouched, so the client gets neither a
		// cache nor the interceptor.
		if (isCache) {
			File cacheFile = new File(BaseApplication.getAppContext().getExternalCacheDir(), "netCache");
			// init okhttp 3.x cache
			Cache cache = new Cache(cacheFile, 50 * 1024 * 1024);//50Mb
			//add interceptor to setting connection be with cache
			builder.addInterceptor(mCacheControlInterceptor);
			builder.cache(cache);
		}
		return builder;
	}
}
