package com.calroro.samsung.utils;

import com.calroro.samsung.data.api.ApiConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: the MD5 of the parameters sorted by key as "k=v&...", followed by
 * the app secret.
 */
public class AuthorizationHeaderHelper {

    public static String getMD5String(String text) {
        return MD5.hexdigest(text);
    }

    private static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("secret=").append(ApiConstant.APP_SECRET);
        return getMD5String(sb.toString());
    }

    /**
     * The value of the samsung-flipfont header: "appKey:sign".
     */
    public static String getAuthorizationHeader(Map<String, String> params) {
        return ApiConstant.APP_KEY + ":" + sign(params);
    }

    /**
     * A copy of the parameters with "appKey" and "sign" added.
     */
    public static Map<String, String> getRequestParams(Map<String, String> params) {
        Map<String, String> result = new HashMap<>(params);
        result.put("appKey", ApiConstant.APP_KEY);
        result.put("sign", sign(params));
        return result;
    }
}
