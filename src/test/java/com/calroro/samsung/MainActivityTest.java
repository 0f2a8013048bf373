/*
 * Launches the app's launcher activity through Host and checks the main screen's tab strip: the
 * four tab titles in order, and that every tab position still has its font list after the screen
 * is recreated. Host.prepare runs before Host.launch in each test so that the download service
 * binding and the refused ad-id service are set up before the activity starts.
 */
package com.calroro.samsung;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.calroro.samsung.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivityWithTheFourStyleTabsInOrder() throws Exception {
        Host.prepare(RuntimeEnvironment.getApplication());
        Activity activity = Host.launch(RuntimeEnvironment.getApplication()).get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        // Titles are lowercased before they are compared, so "Display" and "DISPLAY" both become
        // "display" and capitalisation cannot fail the check.
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.getTabAt(i).getText().toString().toLowerCase();
        }
        // MainActivity's class name is only the failure message; the order of the four strings is
        // what is checked.
        assertArrayEquals(MainActivity.class.getName(), new String[]{"handdrawn", "display", "script", "decorative"}, titles);
    }

    @Test
    public void eachTabKeepsItsPositionWhenTheSystemRecreatesTheScreen() throws Exception {
        Host.prepare(RuntimeEnvironment.getApplication());
        ActivityController<? extends Activity> controller = Host.launch(RuntimeEnvironment.getApplication());
        // recreate destroys the activity and creates it again from its saved state, as a
        // configuration change would.
        controller.recreate();
        // Host.fontList throws AssertionError when no FontListFragment has the given mPosition, so
        // looking up tabs 0 to 3 is the whole check.
        for (int tab = 0; tab < 4; tab++) {
            Host.fontList(controller.get(), tab);
        }
    }
}
