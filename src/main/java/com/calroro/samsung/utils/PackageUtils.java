/*
 * Static helpers around the package manager and intents. They open a font settings screen with
 * fallbacks, check and install APK files, detect devices by manufacturer or a build property, read
 * the locale, and open a store URL with a browser fallback. Each launch helper adds
 * FLAG_ACTIVITY_NEW_TASK, so it works from a non-activity context. Failures are mostly caught and
 * turned into false, a toast or the next fallback.
 */
package com.calroro.samsung.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class PackageUtils {

    /**
     * Each step runs only when the previous startActivity throws, for instance when that activity
     * does not exist on the device. An exception from the final display-settings intent is not
     * caught and reaches the caller.
     */
    public static void jumpToSamsungSetting(Context context) {
        try {
            // 1. Samsung flip-font list in the system settings
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.flipfont.FontListProgressActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // 2. Samsung easy settings font page
            try {
                Intent intent = new Intent();
                intent.setClassName("com.sec.android.easysettings", "com.sec.android.easysettings.font.FontSetting");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {
                // 3. fall back to the display settings
                Intent displayIntent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                displayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(displayIntent);
            }

        }
    }

    public static boolean isApkInstalled(Context context, String filePath) {
        // Parses the archive file itself; an unreadable or non-APK file gives null, and the result
        // is false.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        boolean status = false;
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            String packName = appInfo.packageName;
            status = PackageUtils.isPackageInstalled(context, packName);
        }
        return status;
    }

    public static void installPackage(Context context, String filePath) {
        LOG.e(filePath);
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fileUri = FileProvider.getUriForFile(context, "com.calroro.samsung.fileProvider", new File(filePath));
                i.setDataAndType(fileUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.parse("file://" + filePath),
                        "application/vnd.android.package-archive");
            }

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context, "error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isPackageInstalled(Context context, String packName) {
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException is the normal not-installed case and leaves packageInfo null.
            packageInfo = context.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (Exception e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static boolean isSamSungOrOPPO() {

        // Starts true and is ANDed only once, so it ends equal to oppoVersion >= 6.0.
        boolean isOPPOTheme = true;

        int sdkVersion = Build.VERSION.SDK_INT;

        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String fingerprint = Build.FINGERPRINT;
        LOG.e("\nbrand: " + brand + "\nmanufacturer: " + manufacturer + "\nmodel: " + model + "\nfingerprint: " + fingerprint);

        // Only the model is lowercased. It is matched against "google" and "nexus" to exclude
        // those devices even when the manufacturer matches.
        String lowerModel = model.trim();
        lowerModel = lowerModel.toLowerCase();

        //isSum Sung
        boolean isSAMSUNG = manufacturer.trim().contains("samsung")
                && sdkVersion >= 9
                && !lowerModel.contains("google")
                && !lowerModel.contains("nexus");
        //isOPPOTheme?
        //OPPO theme version from ro.oppo.theme.version, needs 6.0 or higher
        float oppoVersion = 0;

        // The property file is read only when the manufacturer test fails. For example, "6.1"
        // gives 6.1 and true, and "5.2" gives false. A missing key or an unparsable value leaves 0
        // and false.
        String propVal = isSAMSUNG ? null : PackageUtils.getProp("ro.oppo.theme.version");
        if (propVal != null) {
            try {
                oppoVersion = Float.valueOf(propVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        isOPPOTheme &= oppoVersion >= 6.0;

        return isOPPOTheme || isSAMSUNG;
    }

    /**
     * Returns the text after the first "=" on the first line that contains the key anywhere, or
     * null when no line matches or the file cannot be read. For example, the line "k=6.1" gives
     * "6.1" for key k. A matching line with no "=" returns the whole line, since indexOf gives -1
     * and the substring starts at 0.
     */
    private static String getProp(String key) {
        String value = null;
        File file = new File("/system/build.prop");
        InputStream in = null;
        BufferedReader reader = null;
        try {
            in = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(in), 1024);
            String line;

            while ((line = reader.readLine()) != null) {
                if (line.contains(key)) {
                    int eq = line.indexOf("=");
                    value = line.substring(eq + 1, line.length());
                    return value;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                // Also runs after the early return inside the loop; closing the reader closes the
                // underlying FileInputStream too.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static String getLanguage() {
        // getLanguage()：返回当前语言名称；getCountry()：返回的是当前国家名称；
        // getDisplayLanguage()：返回当前语言名称并翻译成当当前区域语言；getDisplayCountry()：返回当前国家名称并翻译成当前区域语言；
        // language=en，country=US。由于En-US、En-UK、En-CA,只使用共同部分。

        String language = Locale.getDefault().getLanguage();
        // Only "zh" gets the country suffix; every other language is returned bare, e.g. "en".
        if ("zh".equals(language)) {
            //zh-TW
            //zh-CN
            language = language + "-" + Locale.getDefault().getCountry();
        }

        return language;
    }


    public static boolean isGooglePlayMarket() {
        //中文用户不跳谷歌市场，其他语言用户都跳谷歌市场。
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            // Only the language is compared, so "zh" with any country gets false.
            return false;
        } else {
            return true;
        }
    }


    /**
     * 先用谷歌市场打开 url，失败则用浏览器打开；浏览器也打不开时返回 false.
     */
    public static boolean startGooglePlayOrByBrowser(Context ctx, String googlePlayMarketUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayMarketUrl));
            // Pins the Play Store's activity. On devices without it, startActivity throws and the
            // URL goes to the browser instead.
            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return PackageUtils.openBrowser(ctx, googlePlayMarketUrl);
        }
    }

    private static boolean openBrowser(Context ctx, String url) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Throws, and so returns false, when no installed app handles the URL.
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
