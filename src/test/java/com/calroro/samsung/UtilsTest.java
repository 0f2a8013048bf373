/*
 * Checks the app's utility classes under Robolectric. GetMoreUrl's URL is compared with the
 * parameters that AuthorizationHeaderHelper adds when it signs a request. FileUtils is tested
 * reading from a file, an asset and a stream, and writing a Font, and InputMethodUtils is tested
 * against the shadow input method manager. Files are made in a TemporaryFolder that JUnit removes
 * after each test.
 */
package com.calroro.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.ui.UploadActivity;
import com.calroro.samsung.utils.AuthorizationHeaderHelper;
import com.calroro.samsung.utils.FileUtils;
import com.calroro.samsung.utils.GetMoreUrl;
import com.calroro.samsung.utils.InputMethodUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void moreUrlCarriesOnlyTheParametersTheSigningAdds() {
        String url = GetMoreUrl.getUrl("7", "3", "font", "hot", "20", "99");
        assertTrue(url, url.startsWith("content/more/?"));
        Uri uri = Uri.parse("http://host/" + url);
        Map<String, String> request = new HashMap<>();
        // The request holds the eight fields, using the values passed to getUrl plus fixed sdate
        // and edate values taken as they stand; whatever getRequestParams adds beyond these keys
        // is what the URL's query must hold.
        String[][] fields = {{"member_id", "7"}, {"group_id", "3"}, {"type", "font"}, {"order", "hot"},
                {"sdate", "eee"}, {"edate", "sdatesdate"}, {"count", "20"}, {"last_id", "99"}};
        for (String[] field : fields) {
            request.put(field[0], field[1]);
        }
        Map<String, String> signed = AuthorizationHeaderHelper.getRequestParams(request);
        // Removing the request's own keys leaves only the parameters the signing adds, so the URL
        // must carry exactly those, with equal values, and none of the eight fields.
        signed.keySet().removeAll(request.keySet());
        assertEquals(signed.keySet(), new HashSet<>(uri.getQueryParameterNames()));
        for (String name : uri.getQueryParameterNames()) {
            assertEquals(signed.get(name), uri.getQueryParameter(name));
        }
    }

    @Test
    public void fileAssetAndStreamReadToOneStringAndMissingOnesGiveNullOrEmpty() throws Exception {
        File file = folder.newFile("two_lines.txt");
        Files.write(file.toPath(), "first line\nsecond line\n".getBytes("UTF-8"));
        Context context = RuntimeEnvironment.getApplication();
        // Reading joins lines with no separator, so "first line\nsecond line\n" becomes "first
        // linesecond line".
        assertEquals("first linesecond line", FileUtils.getStrFromFile(file.getPath()));
        assertEquals("first linesecond line", FileUtils.getStrFromAssets(context, "two_lines.txt"));
        assertEquals("first linesecond line", FileUtils.getStrFromInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath()))));
        // A missing file gives null from getStrFromFile, while a missing asset gives an empty
        // string from getStrFromAssets.
        assertNull(FileUtils.getStrFromFile(new File(folder.getRoot(), "missing.txt")));
        assertEquals("", FileUtils.getStrFromAssets(context, "missing.txt"));

        File target = new File(folder.getRoot(), "font.txt");
        // A null Font writes nothing and creates no file; an empty Font creates an empty file, and
        // writing one over the existing text file truncates it to zero bytes.
        FileUtils.saveFont2File(null, target.getPath());
        assertFalse(target.exists());
        FileUtils.saveFont2File(new Font(), target.getPath());
        assertEquals(0, target.length());
        assertTrue(target.exists());
        FileUtils.saveFont2File(new Font(), file.getPath());
        assertEquals(0, file.length());
    }

    @Test
    public void inputMethodCallsReachTheManagerForAFocusedViewAndNeedFocusOtherwise() {
        Activity activity = Robolectric.buildActivity(UploadActivity.class).setup().visible().get();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Before any view has focus, both calls made with the activity return false.
        assertFalse(InputMethodUtils.showSoftInput(activity));
        assertFalse(InputMethodUtils.hideSoftInput(activity));

        View name = activity.findViewById(R.id.et_uploader_name);
        assertTrue(name.requestFocus());
        // The shadow's current focus is set as well as the view's focus, so the calls made with
        // the activity find the focused view.
        shadowOf(activity).setCurrentFocus(name);
        assertTrue(InputMethodUtils.showSoftInput(name));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(InputMethodUtils.hideSoftInput(activity));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        InputMethodUtils.showSoftInput(activity);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        InputMethodUtils.hideSoftInput(name);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // Toggling while the keyboard is hidden shows it again.
        InputMethodUtils.toggleSoftInput(activity);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}
