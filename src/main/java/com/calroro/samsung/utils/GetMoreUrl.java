/*
 * Produces a relative query string for the "content/more/" endpoint from the map returned by
 * AuthorizationHeaderHelper.getRequestParams. The caller's arguments feed that helper but do not
 * appear in the query themselves. Keys and values are appended as given, without URL encoding.
 */
package com.calroro.samsung.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetMoreUrl {

    private final static String URL = "content/more/?";
    /**
     * Only the parameters added by AuthorizationHeaderHelper.getRequestParams reach the query,
     * because the eight request fields are removed afterwards. Pair order follows HashMap
     * iteration.
     */
    public static String getUrl(String member_id,String group_id, String type,String order,String count,String last_id) {

        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        params.put("group_id", group_id);
        params.put("type", type);
        params.put("order", order);
        params.put("sdate", "eee");
        params.put("edate", "sdatesdate");
        params.put("count", count);
        params.put("last_id", last_id);

        // 排序
        List<Map.Entry<String, String>> infoIds =
                new ArrayList<Map.Entry<String, String>>(params.entrySet());

        // Orders a copy of the entries by value for the printout below; params itself keeps
        // HashMap order.
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {

            @Override
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> value) {

                return (o1.getValue().compareTo(value.getValue()));

            }

        });
        for (Map.Entry<String, String> mapping : infoIds) {
            System.out.println(mapping.getKey() + ":" + mapping.getValue());
        }



        // The returned map replaces params, so the removals below act on the helper's result.
        params= AuthorizationHeaderHelper.getRequestParams(params);



        //生成url
        params.remove("member_id");
        params.remove("group_id");
        params.remove("type");
        params.remove("order");
        params.remove("sdate");
        params.remove("edate");
        params.remove("count");
        params.remove("last_id");


        StringBuffer sb = new StringBuffer(URL);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }


        // Drops the trailing "&". For example, pairs a=1 and b=2 give "content/more/?a=1&b=2&",
        // which becomes "content/more/?a=1&b=2". With no pairs left, the "?" itself is removed,
        // giving "content/more/".
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

}
