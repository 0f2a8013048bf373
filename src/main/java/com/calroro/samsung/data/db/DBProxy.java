/*
 * Stores and reads authorized fonts through a ContentProvider. Each row's key is the MD5 hex
 * digest of the font id, and its value is the Font serialized to JSON by Gson. Adding checks for
 * the key first, so repeated adds of one id insert once. Deleting removes rows by the same digest,
 * and listing parses every row back into Font objects ordered by key.
 */
package com.calroro.samsung.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calroro.samsung.BaseApplication;
import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.data.provider.ThrendFileFontProvider;
import com.calroro.samsung.utils.LOG;
import com.calroro.samsung.utils.MD5;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过ContentProvider存取已授权字体
 */

public class DBProxy {

    /**
     * 添加已授权字体
     */
    public static void addAuthFonts(String fontId, Font font) {

        // An empty id or a null font is ignored silently instead of being stored.
        if (TextUtils.isEmpty(fontId) || font == null) {
            return;
        }
        Gson gson = new Gson();
        String fontjson = gson.toJson(font);
        // The insert is skipped when the key exists, so the stored JSON of a font added earlier is
        // never updated here.
        if (!checkExists(fontId)) {
            String key = MD5.hexdigest(fontId);
            ContentValues values = new ContentValues();
            values.put("_key", key);
            values.put("value", fontjson);
            BaseApplication.getAppContext().getContentResolver().insert(ThrendFileFontProvider.AUTH_CONTENT_URI, values);
        }
    }

    /**
     * 移除已授权字体
     */
    public static boolean deleteFontAuth(String fontId) {
        // Returns true only if the provider reports at least one deleted row, so an unknown id
        // gives false.
        String key = MD5.hexdigest(fontId);
        int result = BaseApplication.getAppContext().getContentResolver()
                .delete(ThrendFileFontProvider.AUTH_CONTENT_URI,
                        "_key=?", new String[]{key});

        LOG.d("fontId: " + fontId + "result: " + result);
        return result > 0;
    }


    private static boolean checkExists(String fontId) {
        boolean exists = false;
        // An empty id counts as not existing, and a null cursor also leaves the result false.
        if (!TextUtils.isEmpty(fontId)) {
            String key = MD5.hexdigest(fontId);
            Cursor cursor = BaseApplication.getAppContext().getContentResolver().query(
                    ThrendFileFontProvider.AUTH_CONTENT_URI, new String[]{"_key"},
                    "_key=?", new String[]{key}, null);
            if (cursor != null) {
                exists = (cursor.getCount() > 0);
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * 获取所有已授权字体
     */
    public static List<Font> getAllDownloadFontsFromDB() {
        List<Font> fonts = new ArrayList<>();
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<Font>() {
        }.getType();
        Cursor cursor = BaseApplication.getAppContext().getContentResolver().query(
                ThrendFileFontProvider.AUTH_CONTENT_URI,
                new String[]{"_key", "value"},
                null, null, "_key");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Column 1 is value, following the projection order _key, value.
                String json = cursor.getString(1);
                Font font = gson.fromJson(json, type);
                // Rows whose JSON parses to null are skipped.
                if (font != null) {
                    fonts.add(font);
                }
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return fonts;
    }

}
