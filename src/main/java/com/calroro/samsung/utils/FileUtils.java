/*
 * Reads text from an input stream, a file or an app asset into a single string, and creates or
 * empties a file for a font. Each reader joins lines without their terminators, so two lines "a"
 * and "b" come back as "ab". Each also catches IOException, prints its stack trace and returns
 * what it has instead of throwing.
 */
package com.calroro.samsung.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.calroro.samsung.data.model.Font;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * 返回字符串
     */
    public static String getStrFromInputStream(InputStream inputStream) {

        StringBuilder total = new StringBuilder();
        String line;
        try {
            // Uses the platform default charset; the reader is not closed here, so the stream
            // stays open for the caller to close.
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException the lines read before it are still returned.
        return total.toString();
    }

    /**
     * 返回字符串
     */
    public static String getStrFromFile(File file) {
        String content = null;
        // A null or missing file returns null, and so does an IOException, since content is only
        // set once the end of the file is reached.
        if (file != null && file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                StringBuilder stringBuffer = new StringBuilder();

                while (true) {
                    String line = reader.readLine();

                    if (line == null) {
                        content = stringBuffer.toString();
                        break;
                    }

                    stringBuffer.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }

    /**
     * 返回字符串
     */
    public static String getStrFromAssets(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            // AssetManager.open throws when the asset is missing; the catch then leaves the
            // builder with nothing appended.
            inputStreamReader = new InputStreamReader(assetManager.open(fileName));
            bf = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed in the finally block, even after a read failure.
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bf != null) {
                    bf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 返回字符串
     */
    public static String getStrFromFile(String fileName) {
        // A null name throws NullPointerException from the File constructor instead of returning
        // null like the File overload.
        File myFile = new File(fileName);
        return getStrFromFile(myFile);
    }

    /**
     * 创建或清空目标文件（写入空内容）
     */
    public static void saveFont2File(Font font, String filePath) {
        // Nothing is written when either argument is null.
        if (font != null && filePath != null) {
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(filePath));
                writer.write("");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeStream(writer);
            }
        }

    }
}
