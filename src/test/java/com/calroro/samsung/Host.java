package com.calroro.samsung;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calroro.samsung.ui.module.FontListFragment;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zendanex.adsdk.utils.Util;

import adserver.AdServer;
import fontserver.FontServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The host's part under Robolectric, shared by the start (Start) and the tests: what a device
 * would give the app (FileDownloader's service binding, an advertising-id service that can't be
 * bound), launching through the manifest, running the main looper and taking screenshots.
 */
public final class Host {

    private Host() {
    }

    public static void prepare(Application app) {
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent()));
    }

    /** Starts the font server stand-in on a free loopback port and points the app at it. */
    public static FontServer startFontServer() throws IOException {
        FontServer server = new FontServer(new File("target/uploads"));
        System.setProperty("fontserver.baseUrl", server.url());
        return server;
    }

    /** Starts the ad server stand-in on a free loopback port and points the ad SDK at it. */
    public static AdServer startAdServer() throws IOException {
        AdServer server = new AdServer();
        System.setProperty(Util.SERVER_PROPERTY, server.url());
        return server;
    }

    /** Starts the activity that the manifest's launcher intent names, up to resumed and visible. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch(Application app) throws ClassNotFoundException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launcher).setup().visible();
    }

    /** Runs the main looper for up to maxMillis, or until until() holds, giving other threads time. */
    public static void settle(long maxMillis, Condition until) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (until != null && until.holds()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    public interface Condition {
        boolean holds();
    }

    /** Clicks the view and runs what the click posted (ButterKnife takes clicks again only then). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The font list of a tab of MainActivity. */
    public static RecyclerView fontList(Activity activity, int tab) {
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FontListFragment && ((FontListFragment) fragment).mPosition == tab) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recycler_list);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** A view of a list's row. */
    public static TextView row(RecyclerView list, int position, int id) {
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The text of the Snackbar shown in the activity, or null. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Writes a PNG of the activity's window. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
