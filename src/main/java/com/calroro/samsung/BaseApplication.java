/*
 * Sets up app-wide state when the process starts: keeps the application context in a static field,
 * then starts analytics, the file downloader and the ad agent.
 */
package com.calroro.samsung;

import android.app.Application;
import android.content.Context;

import com.calroro.samsung.utils.analytics.GAHelper;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalrara.pluto.controller.KoalaADAgent;

public class BaseApplication extends Application {

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        GAHelper.init();
        FileDownloader.setup(this);
        KoalaADAgent.init(this);
    }
}
