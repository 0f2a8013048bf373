/*
 * Tests for the downloaded-fonts screen and the storage beneath it, run under Robolectric against
 * a local font server that each test starts in setUp and stops in tearDown. The first test drives
 * DownloadedActivity through five steps: an empty list, two recorded fonts shown in their own
 * typefaces, a tap that starts a preview carrying the tapped Font, a swipe that removes a row, and
 * the snackbar action that puts it back. The second test calls DBProxy directly with a duplicate
 * name, a blank name and a repeated delete. The third reads a font file from the test machine with
 * TTFFile, then feeds it a text stream.
 */
package com.calroro.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.calroro.samsung.data.db.DBProxy;
import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.ui.DownloadedActivity;
import com.calroro.samsung.utils.typeparser.TTFFile;

import fontserver.FontServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadedTest {

    /**
     * Replaced in every setUp; font() builds preview URLs from its address, so no Font may be
     * built before setUp has run.
     */
    private FontServer server;

    @Before
    public void setUp() throws Exception {
        Host.prepare(RuntimeEnvironment.getApplication());
        server = Host.startFontServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Points the preview URL at the server's ttf folder, with spaces turned into underscores:
     * "Amber Hand" becomes server.url() + "files/ttf/Amber_Hand.ttf".
     */
    private Font font(String name) {
        Font font = new Font();
        font.setFontName(name);
        font.setFontPreviewUrl(server.url() + "files/ttf/" + name.replace(' ', '_') + ".ttf");
        return font;
    }

    private List<String> names(List<Font> fonts) {
        List<String> names = new java.util.ArrayList<>();
        for (Font font : fonts) {
            names.add(font.getFontName());
        }
        return names;
    }

    @Test
    public void listsTheRecordedFontsInTheirTypefaceOpensAPreviewAndUndoesASwipe() throws Exception {
        // An activity built before anything is recorded must show no rows, so the two rows checked
        // later can only come from the two addAuthFonts calls.
        assertEquals(0, ((RecyclerView) Robolectric.buildActivity(DownloadedActivity.class).setup().get()
                .findViewById(R.id.recycler_list)).getAdapter().getItemCount());

        DBProxy.addAuthFonts("Amber Hand", font("Amber Hand"));
        DBProxy.addAuthFonts("Orbit Bold", font("Orbit Bold"));
        Activity activity = Robolectric.buildActivity(DownloadedActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_list);
        // Typefaces arrive from background downloads, so the wait ends only when neither visible
        // name still uses Typeface.DEFAULT.
        Host.settle(10000, () -> Host.row(list, 0, R.id.tv_font_name).getTypeface() != Typeface.DEFAULT
                && Host.row(list, 1, R.id.tv_font_name).getTypeface() != Typeface.DEFAULT);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotSame(Typeface.DEFAULT, Host.row(list, 1, R.id.tv_font_name).getTypeface());
        // Row order is not asserted, so the first row's name is read back and used for every later
        // check.
        String first = Host.row(list, 0, R.id.tv_font_name).getText().toString();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(first, ((Font) preview.getSerializableExtra("font_key")).getFontName());

        // The swipe handler is reached through RecyclerView's private decoration list, where the
        // ItemTouchHelper is entry 0, and through the helper's private callback; calling onSwiped
        // with LEFT triggers the removal without a drag gesture.
        ItemTouchHelper helper = (ItemTouchHelper) ReflectionHelpers.<List<?>>getField(list, "mItemDecorations").get(0);
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        Host.settle(500, () -> Host.snackbar(activity) != null);
        // After the swipe, the row is gone from both the adapter and the database, and the
        // snackbar names the removed font.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(names(DBProxy.getAllDownloadFontsFromDB()).contains(first));
        assertEquals(first + " removed", Host.snackbar(activity));

        // The snackbar action must restore the font both in the list, back at position 0, and in
        // the database.
        Host.click(activity.findViewById(android.support.design.R.id.snackbar_action));
        assertEquals(2, list.getAdapter().getItemCount());
        Host.settle(500, null);
        assertEquals(first, Host.row(list, 0, R.id.tv_font_name).getText().toString());
        assertTrue(names(DBProxy.getAllDownloadFontsFromDB()).contains(first));
    }

    @Test
    public void theProviderKeepsOneRowAFontAndDeletesItOnce() {
        DBProxy.addAuthFonts("Amber Hand", font("Amber Hand"));
        Font again = font("Amber Hand");
        again.setUploaderName("someone else");
        DBProxy.addAuthFonts("Amber Hand", again);
        // A font recorded under an empty name must not add a row.
        DBProxy.addAuthFonts("", font("Nameless"));
        List<Font> fonts = DBProxy.getAllDownloadFontsFromDB();
        assertEquals(1, fonts.size());
        // The duplicate's uploader name is not stored, so the first recording under a name is the
        // one kept.
        assertEquals(null, fonts.get(0).getUploaderName());
        // deleteFontAuth returns true only when a row was removed; the second call finds nothing
        // to delete.
        assertTrue(DBProxy.deleteFontAuth("Amber Hand"));
        assertFalse(DBProxy.deleteFontAuth("Amber Hand"));
        assertEquals(0, DBProxy.getAllDownloadFontsFromDB().size());
    }

    @Test
    public void ttfFileReadsTheCopyrightNoticeOfARealFontAndRefusesOtherFiles() throws Exception {
        // Reads a font installed on the test machine's file system, so this test depends on that
        // path existing.
        TTFFile ttf = TTFFile.open(new File("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf"));
        assertTrue(ttf.getNotice(), ttf.getNotice().startsWith("Copyright (c) 2003 by Bitstream, Inc."));
        try {
            // Only an IOException counts as a pass: a normal return hits the AssertionError, and
            // any other exception fails the test.
            TTFFile.open(new ByteArrayInputStream("not a font".getBytes("UTF-8")));
            throw new AssertionError("a text file was read as a font");
        } catch (IOException expected) {
        }
    }
}
