/*
 * Tests for FontPreviewActivity, reached by tapping a row in the first tab of the main activity.
 * They check what the preview shows, its banner, the statement menu, the download that follows an
 * interstitial ad, and what the Use button does by device and install state. tapFont waits for the
 * row's typeface before clicking and returns the Intent that was started, which preview builds
 * into a visible activity. AdRequest.setLoadFailure makes ad loading fail, and tearDown clears it.
 * Downloaded apks go to the Download folder of external storage, named by the MD5 hex digest of
 * the font name.
 */
package com.calroro.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calroro.samsung.data.db.DBProxy;
import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.ui.FontMessageFragment;
import com.calroro.samsung.ui.FontPreviewActivity;
import com.calroro.samsung.utils.MD5;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fontserver.FontServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FontPreviewTest {

    private Application app;
    private FontServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
        server = Host.startFontServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // The load-failure setting is static on AdRequest, so it is cleared after each test, or it
        // would carry over into the next one.
        AdRequest.setLoadFailure(null);
    }

    /** Taps a row of the first tab, once its typeface is there, and returns the preview it starts. */
    private Intent tapFont(int position) throws Exception {
        Activity main = Host.launch(app).get();
        RecyclerView list = Host.fontList(main, 0);
        // Waits for at least position + 1 rows and for that row's typeface, so the click lands on
        // a bound row whose font has loaded.
        Host.settle(10000, () -> list.getAdapter().getItemCount() > position
                && Host.row(list, position, R.id.tv_font_name).getTypeface() != Typeface.DEFAULT);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private FontPreviewActivity preview(Intent intent) {
        return Robolectric.buildActivity(FontPreviewActivity.class, intent).setup().visible().get();
    }

    private TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void tappingARowPreviewsThatFontWithItsTypefaceImageDetailsAndBanner() throws Exception {
        Intent intent = tapFont(0);
        assertEquals(FontPreviewActivity.class.getName(), intent.getComponent().getClassName());
        FontPreviewActivity activity = preview(intent);
        ViewGroup adLayout = (ViewGroup) activity.findViewById(R.id.font_preview_ad_layout);
        ImageView image = (ImageView) activity.findViewById(R.id.iv_fontpreview_img);
        // The placeholder is a plain BitmapDrawable; the loaded image (which may be there already)
        // is Glide's own drawable or its cross-fade.
        Host.settle(10000, () -> text(activity, R.id.tv_font_copyright).length() > 0
                && adLayout.getChildAt(adLayout.getChildCount() - 1) instanceof AdView
                && !(image.getDrawable() instanceof BitmapDrawable));
        // The preview image must be requested with exactly this path and query.
        assertTrue(server.requests.contains("/files/preview2.png?null"));
        assertNotNull(image.getDrawable());
        assertFalse(image.getDrawable() instanceof BitmapDrawable);

        assertEquals("Amber Hand", text(activity, R.id.tv_toolbar_title).getText().toString());
        Typeface typeface = text(activity, R.id.tv_toolbar_title).getTypeface();
        assertNotSame(Typeface.DEFAULT, typeface);
        // The title and the sample message must share one Typeface object, not merely equal ones.
        assertSame(typeface, text(activity, R.id.iv_fontpreview_msg).getTypeface());
        // The size, tags (with their trailing separator) and uploader name are shown as built from
        // the Font's fields.
        assertEquals("40KB", text(activity, R.id.tv_font_size).getText().toString());
        assertEquals("handdrawn; ", text(activity, R.id.tv_font_tags).getText().toString());
        assertEquals("lena", text(activity, R.id.tv_font_uploadname).getText().toString());
        assertTrue(text(activity, R.id.tv_font_copyright).getText().toString().startsWith("Copyright (c) 2003 by Bitstream"));
        assertTrue(adLayout.getChildAt(adLayout.getChildCount() - 1) instanceof AdView);

        // The statement menu opens an AlertDialog whose negative button starts a SENDTO mail
        // intent with "report " and the font name as the subject.
        shadowOf(activity).clickMenuItem(R.id.statement);
        AlertDialog statement = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.click(statement.getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@calroro.example", mail.getDataString());
        assertEquals("report Amber Hand", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FontMessageFragment.newInstance((Font) intent.getSerializableExtra("font_key"))).commitNow();
        Host.settle(3000, () -> text(host, R.id.tv_font_copyright).length() > 0);
        assertEquals("40KB", text(host, R.id.tv_font_size).getText().toString());
        assertEquals(text(activity, R.id.tv_font_copyright).getText().toString(), text(host, R.id.tv_font_copyright).getText().toString());
    }

    @Test
    public void aBannerThatFailsToLoadHidesItsProgressBar() throws Exception {
        // The failure is set before the preview is built, so the banner's very first load fails.
        AdRequest.setLoadFailure(3);
        FontPreviewActivity activity = preview(tapFont(0));
        ViewGroup adLayout = (ViewGroup) activity.findViewById(R.id.font_preview_ad_layout);
        // The progress bar is the ad layout's second child; on failure it must end INVISIBLE, not
        // GONE.
        ProgressBar progress = (ProgressBar) adLayout.getChildAt(1);
        Host.settle(3000, () -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void downloadRunsAfterTheInterstitialClosesOrFailsThenTurnsToUseAndRecordsTheFontOrSaysItFailed() throws Exception {
        // Analytics hits are logged under this tag at debug level, and making the tag loggable
        // lets the test read them back afterwards.
        ShadowLog.setLoggable("GAv4", android.util.Log.DEBUG);
        for (int position = 0; position < 2; position++) {
            // Pass 0 lets the interstitial load and pass 1 makes it fail. Either way, the download
            // must run and the button must turn from Download to Use.
            AdRequest.setLoadFailure(position == 0 ? null : 3);
            Intent intent = tapFont(position);
            Font font = (Font) intent.getSerializableExtra("font_key");
            FontPreviewActivity activity = preview(intent);
            TextView use = text(activity, R.id.tv_font_use);
            assertEquals("Download", use.getText().toString());
            Host.click(use);
            File apk = new File(Environment.getExternalStorageDirectory(), "Download/" + MD5.hexdigest(font.getFontName()) + ".apk");
            Host.settle(15000, () -> "Use".contentEquals(use.getText()));
            assertEquals("Use", use.getText().toString());
            assertTrue(apk.length() > 0);
            // Each pass records one more font, so the database holds 1 font after the first pass
            // and 2 after the second.
            assertEquals(position + 1, DBProxy.getAllDownloadFontsFromDB().size());
        }
        String hits = ShadowLog.getLogsForTag("GAv4").toString();
        // At least one logged hit must carry the download click's action, category and label.
        assertTrue(hits, hits.contains("ea=Click, ec=font-priview, el=Download"));

        Intent missing = tapFont(2);
        Font gone = (Font) missing.getSerializableExtra("font_key");
        // The third row's Font gets a download URL with no file behind it, and the changed Font
        // replaces the extra before the preview is built.
        gone.setFontDownloadUrl(server.url() + "files/apk/Missing.apk");
        missing.putExtra("font_key", gone);
        FontPreviewActivity failing = preview(missing);
        Host.click(text(failing, R.id.tv_font_use));
        Host.settle(15000, () -> Host.snackbar(failing) != null);
        // A failed download shows the snackbar, leaves the latest dialog closed and keeps the
        // button at Download so the user can try again.
        assertEquals("Download failed, please try again.", Host.snackbar(failing));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Download", text(failing, R.id.tv_font_use).getText().toString());
    }

    @Test
    public void useOpensSettingsForAnInstalledFontInstallsASavedApkOnSamsungAndRefusesOtherDevices() throws Exception {
        Intent intent = tapFont(0);
        Font font = (Font) intent.getSerializableExtra("font_key");
        FontPreviewActivity activity = preview(intent);
        // An empty file at the expected apk path is enough for the activity to treat the font as
        // downloaded.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/" + MD5.hexdigest(font.getFontName()) + ".apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());

        // When the manufacturer is not the one the code accepts, Use shows only the refusal
        // dialog.
        ShadowBuild.setManufacturer("Google");
        Host.click(text(activity, R.id.tv_font_use));
        MaterialDialog refusal = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your device does not support Flip Font.", refusal.getContentView().getText().toString());
        refusal.dismiss();

        // With the accepted manufacturer and a model set, Use shows a notice. Its positive button
        // starts a VIEW intent for the apk, given as a FileProvider content URI with the
        // package-archive MIME type.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G960F");
        Host.click(text(activity, R.id.tv_font_use));
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        Host.click(notice.getActionButton(DialogAction.POSITIVE));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.calroro.samsung.fileProvider/download/" + apk.getName(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A second tap shows no new dialog and starts the install intent right away.
        Host.click(text(activity, R.id.tv_font_use));
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the font's package is installed in the shadow package manager, Use opens the system
        // font settings activity instead of installing.
        PackageInfo installed = new PackageInfo();
        installed.packageName = font.getFontPackage();
        shadowOf(app.getPackageManager()).installPackage(installed);
        Host.click(text(activity, R.id.tv_font_use));
        assertEquals("com.android.settings.flipfont.FontListProgressActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
