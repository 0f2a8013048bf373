/*
 * Exercises the font upload flow. UploadActivity opens InstallFontListActivity for a result, the
 * picker lists installed font packages and returns an AppInfo, and submitting sends it to the font
 * server that Host starts. setUp starts that server and installs four packages that share one
 * temporary file as their sourceDir; tearDown stops the server, so each test gets its own. The
 * tests check what the picker shows, the messages on the upload screen, the requests the server
 * logs and the file it stores.
 */
package com.calroro.samsung;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calroro.samsung.data.api.ApiConstant;
import com.calroro.samsung.data.model.AppInfo;
import com.calroro.samsung.ui.InstallFontListActivity;
import com.calroro.samsung.ui.UploadActivity;
import com.calroro.samsung.utils.MD5;

import fontserver.FontServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * The server from Host.startFontServer; its requests list holds one string per received
     * request, beginning with the path, which the tests read to see what was sent.
     */
    private FontServer server;
    /**
     * One temporary file that every installed package points to, so the server's stored copy of an
     * upload can be compared with it byte for byte.
     */
    private File apk;

    @Before
    public void setUp() throws Exception {
        Host.prepare(RuntimeEnvironment.getApplication());
        server = Host.startFontServer();
        apk = File.createTempFile("font", ".apk");
        Files.write(apk.toPath(), "an uploaded font package".getBytes("UTF-8"));
        install("com.monotype.android.font.newhand", "New Hand", 0);
        install("com.monotype.android.font.amberhand", "Amber Hand", 0);
        // A package flagged FLAG_SYSTEM and one outside the com.monotype.android.font prefix are
        // also installed; the picker test expects only two rows, so neither of them may appear in
        // the list.
        install("com.monotype.android.font.system", "System Font", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.notafont", "Not A Font", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.flags = flags;
        // Each package's signature is the bytes of its own name, which is why the picker test
        // expects MD5.hexdigest of the package name as the sign.
        info.signatures = new Signature[]{new Signature(packageName.getBytes())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The list's adapter is set only once the picker has loaded its rows, so this waits up to 5 s
     * for it before any test reads rows.
     */
    private InstallFontListActivity picker(Intent intent) throws Exception {
        InstallFontListActivity activity = Robolectric.buildActivity(InstallFontListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_list);
        Host.settle(5000, () -> list.getAdapter() != null);
        return activity;
    }

    /**
     * Builds a fresh menu on each call, so action_select's visibility reflects the picker's
     * current selection.
     */
    private boolean selectShown(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_select).isVisible();
    }

    @Test
    public void thePickerListsInstalledUserFontsAndReturnsTheOneChecked() throws Exception {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        Host.click(upload.findViewById(R.id.tv_select_font));
        ShadowActivity.IntentForResult request = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(ApiConstant.REQUEST_APPINFO, request.requestCode);

        InstallFontListActivity picker = picker(request.intent);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recycler_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // With nothing checked, the select item is hidden, and choosing it anyway shows a Snackbar
        // and keeps the picker open.
        assertFalse(selectShown(picker));
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        assertEquals("Please select a font you want to upload", Host.snackbar(picker));
        assertFalse(picker.isFinishing());

        // The row order is not fixed, so the row holding New Hand is found first: 0 if row 0 reads
        // "New Hand", otherwise 1.
        int newHand = "New Hand".contentEquals(Host.row(list, 0, R.id.tv_font_name).getText()) ? 0 : 1;
        // Host.click idles the main looper after the click, so the checkbox change is applied
        // before the menu is checked again.
        Host.click(list.findViewHolderForAdapterPosition(newHand).itemView.findViewById(R.id.checkbox_select_app));
        assertTrue(selectShown(picker));
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        AppInfo picked = (AppInfo) result.getSerializableExtra(ApiConstant.RESULT_DATA_FOR_APPINFO);
        assertEquals("com.monotype.android.font.newhand", picked.getPackageName());
        assertEquals(apk.getPath(), picked.getPath());
        assertEquals(MD5.hexdigest("com.monotype.android.font.newhand".getBytes()), picked.getSign());

        // Feeding the picker's result back to UploadActivity is what sets the select field's text
        // to the chosen font's name.
        shadowOf(upload).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("New Hand", ((TextView) upload.findViewById(R.id.tv_select_font)).getText().toString());
        Host.click(upload.findViewById(R.id.tv_select_font));
        // A second picker opened from the upload screen shows the earlier choice as already
        // checked, with the select item visible from the start.
        InstallFontListActivity again = picker(shadowOf(upload).getNextStartedActivityForResult().intent);
        RecyclerView againList = (RecyclerView) again.findViewById(R.id.recycler_list);
        assertTrue(((AppCompatCheckBox) againList.findViewHolderForAdapterPosition(newHand).itemView
                .findViewById(R.id.checkbox_select_app)).isChecked());
        assertTrue(selectShown(again));
    }

    /**
     * Opens a new upload screen, optionally picks a font by feeding an AppInfo result back, fills
     * in the name and e-mail, and presses submit; a null packageName skips the pick so the no-font
     * case can be reached, and the sign only has to be present.
     */
    private UploadActivity uploadWith(String packageName, String name, String email) {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        if (packageName != null) {
            AppInfo info = new AppInfo();
            info.setName(packageName);
            info.setPackageName(packageName);
            info.setPath(apk.getPath());
            info.setSign("0123");
            Intent result = new Intent().putExtra(ApiConstant.RESULT_DATA_FOR_APPINFO, info);
            // The click starts the picker request, and its intent is passed to receiveResult so
            // the result is delivered as the answer to that request.
            Host.click(upload.findViewById(R.id.tv_select_font));
            shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        }
        ((EditText) upload.findViewById(R.id.et_uploader_name)).setText(name);
        ((EditText) upload.findViewById(R.id.et_email)).setText(email);
        Host.click(upload.findViewById(R.id.btn_submit));
        return upload;
    }

    /** The message the upload screen shows (the Snackbar of an earlier screen gives way first). */
    private String message(UploadActivity upload) throws Exception {
        // Waits up to 10 s for a Snackbar, because an accepted submission shows its message only
        // after the server has answered.
        Host.settle(10000, () -> Host.snackbar(upload) != null);
        return Host.snackbar(upload);
    }

    @Test
    public void emptyFieldsAreRefusedWithAMessageAndNothingIsSent() throws Exception {
        // The name and e-mail checks share one message, and an e-mail of a single space is refused
        // like an empty one.
        assertEquals("Please pick the font you want to upload.", message(uploadWith(null, "Ann", "ann@example.com")));
        assertEquals("Please enter your name and e-mail.", message(uploadWith("com.monotype.android.font.newhand", "", "ann@example.com")));
        assertEquals("Please enter your name and e-mail.", message(uploadWith("com.monotype.android.font.newhand", "Ann", " ")));
        // The extra 300 ms gives any late request time to reach the server before its log is
        // checked for emptiness.
        Host.settle(300, null);
        assertTrue(server.requests.toString(), server.requests.isEmpty());
    }

    @Test
    public void anUploadReachesTheStoreAndAFontTheCatalogHoldsIsRefused() throws Exception {
        File stored = new File("target/uploads/com.monotype.android.font.newhand.apk");
        // Deleting a stored file left by an earlier run makes the byte comparison prove that this
        // upload wrote it.
        stored.delete();
        assertEquals("Thank you, the font was uploaded.", message(uploadWith("com.monotype.android.font.newhand", "Ann", "ann@example.com")));
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(stored.toPath()));

        // The second font is refused as already held, and the upload count of one shows that only
        // the first submission reached the upload path.
        assertEquals("This font is already in the catalog", message(uploadWith("com.monotype.android.font.amberhand", "Ann", "ann@example.com")));
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/font/upload/")).count());
    }
}
