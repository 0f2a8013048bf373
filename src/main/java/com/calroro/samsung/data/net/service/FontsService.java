/*
 * Retrofit declaration of three font server calls, each returning an RxJava Observable of
 * HttpResult and sending a token in the samsung-flipfont header. The list call declares a six-hour
 * cache header (60 * 60 * 6 = 21600 seconds), which CacheHttpClient's interceptor copies onto
 * online responses when caching is enabled. Validation takes arbitrary query parameters from a
 * map. Upload sends the file as multipart parts, with uploader details, auth and a timestamp as
 * query parameters.
 */
package com.calroro.samsung.data.net.service;

import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.data.model.HttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface FontsService {

    /**
     * 获取列表
     *
     * @return
     */
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 6)
    @GET("font/list/")
    Observable<HttpResult<List<Font>>> getFontsListByType(
            @Header("samsung-flipfont") String token, @QueryMap Map<String, String> requestMap);

    /**
     * 校验字体
     *
     * @param requestMap
     * @return
     */
    @GET("font/valid/")
    Observable<HttpResult> validFontApk(
            @Header("samsung-flipfont") String token, @QueryMap Map<String, String> requestMap);


    /**
     * 上传字体
     *
     * @param body
     * @return
     */
    @Multipart
    @POST("font/upload/")
    Observable<HttpResult> uploadFontToServer(
            @Header("samsung-flipfont") String token, @Part MultipartBody.Part multipartFile,
            @Part("apkFile") RequestBody body,
            @Query("clientId") String clientId,
            @Query("uploaderName") String uploaderName,
            @Query("email") String email,
            @Query("auth") String auth,
            @Query("timestamp") long timestamp
    );
}
