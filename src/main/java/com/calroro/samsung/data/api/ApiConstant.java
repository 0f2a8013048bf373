/*
 * Collects shared string keys, app credentials, the server base address and one request code used
 * across the app.
 */
package com.calroro.samsung.data.api;

/**
 * Constants Manage
 */
public interface ApiConstant {


    String APP_KEY = "YOUR_APP_KEY";
    String APP_SECRET = "YOUR_APP_SECRET";
    String SP_KEY_ISFIRST_SHOW = "first_show";
    String FONT_KEY = "font_key";
    String BASE_HOST_URL = "http://apk.example/";
    //请求应用列表激活字体
    String REQUEST_DATA_FOR_APPINFO = "AppInfo_request";
    String RESULT_DATA_FOR_APPINFO = "AppInfo_result";
    int REQUEST_APPINFO = 1001;
}
