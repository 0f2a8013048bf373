/*
 * Tests for the font list tabs fed by a local font server. They cover which style each tab
 * requests, paging on scroll, typeface downloads into the external cache, cancellation when a row
 * is rebound, cleanup after a broken download, and the messages shown for a server error or an
 * unreachable server. Host launches the main activity and finds each tab's RecyclerView by index.
 * The server records request lines, so the tests can count how often a style or a file was
 * fetched. FontListAdapter and FontHelper.DownloadTask are also driven directly, each against a
 * throwaway HttpServer that sends slowly or breaks off mid-body.
 */
package com.calroro.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.calroro.samsung.adapter.FontListAdapter;
import com.calroro.samsung.data.interfaces.FontTypefaceCallBack;
import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.ui.module.FontListFragment;
import com.calroro.samsung.utils.FontHelper;
import com.calroro.samsung.utils.MD5;
import com.sun.net.httpserver.HttpServer;

import fontserver.FontServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontListTest {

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
    }

    /**
     * Counts recorded requests that contain the given text, so "styleName=handdrawn" counts every
     * page fetched for that style, whatever its page number.
     */
    private long count(String request) {
        return server.requests.stream().filter(r -> r.contains(request)).count();
    }

    @Test
    public void eachTabListsTheFirstPageOfItsOwnStyle() throws Exception {
        Activity activity = Host.launch(app).get();
        RecyclerView handdrawn = Host.fontList(activity, 0);
        // The wait ends once tab 0 holds its first page of 12 and tab 3 holds 2 rows. The loop
        // then proves that each of the four styles was requested exactly once, so tabs neither
        // share nor repeat a fetch.
        Host.settle(10000, () -> handdrawn.getAdapter().getItemCount() == 12 && Host.fontList(activity, 3).getAdapter().getItemCount() == 2);
        for (String style : Arrays.asList("handdrawn", "display", "script", "decorative")) {
            assertEquals(style, 1, count("styleName=" + style));
        }
        assertEquals("Amber Hand", Host.row(handdrawn, 0, R.id.tv_font_name).getText().toString());
        // Row 0 shows its flag and row 2 hides it, so the flag follows per-font data; the count
        // "5000" is shown exactly as served.
        assertEquals(View.VISIBLE, Host.row(handdrawn, 0, R.id.tv_font_flag).getVisibility());
        assertEquals("5000", Host.row(handdrawn, 0, R.id.tv_font_num).getText().toString());
        assertEquals(View.GONE, Host.row(handdrawn, 2, R.id.tv_font_flag).getVisibility());
        assertEquals(3, Host.fontList(activity, 1).getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilThePageCount() throws Exception {
        Activity activity = Host.launch(app).get();
        RecyclerView handdrawn = Host.fontList(activity, 0);
        Host.settle(10000, () -> handdrawn.getAdapter().getItemCount() == 12);
        // Scrolling far past the end loads the next page, and the wait expects 12 rows to grow to
        // 14.
        handdrawn.scrollBy(0, 100000);
        Host.settle(10000, () -> handdrawn.getAdapter().getItemCount() == 14);
        assertEquals(14, handdrawn.getAdapter().getItemCount());
        // Scrolling back and to the end again must not fetch a third page. The style's request
        // count stays at 2, and one of those requests asks for currPage=2.
        handdrawn.scrollBy(0, -100000);
        handdrawn.scrollBy(0, 100000);
        Host.settle(1000, null);
        assertEquals(2, count("styleName=handdrawn"));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("styleName=handdrawn") && r.contains("currPage=2")));
    }

    @Test
    public void rowNamesTakeTheirPreviewTypefaceDownloadedOnceIntoTheCache() throws Exception {
        Activity activity = Host.launch(app).get();
        RecyclerView handdrawn = Host.fontList(activity, 0);
        Host.settle(10000, () -> handdrawn.getAdapter().getItemCount() == 12
                && Host.row(handdrawn, 0, R.id.tv_font_name).getTypeface() != Typeface.DEFAULT);
        assertNotSame(Typeface.DEFAULT, Host.row(handdrawn, 0, R.id.tv_font_name).getTypeface());
        // The cache file is named by the MD5 hex digest of the full preview URL, inside the app's
        // external cache directory.
        File cached = new File(app.getExternalCacheDir(), MD5.hexdigest(server.url() + "files/ttf/Amber_Hand.ttf"));
        assertTrue(cached.length() > 0);
        // Rebinding every row must reuse the cached file, so the ttf is still requested only once.
        handdrawn.getAdapter().notifyDataSetChanged();
        Host.settle(500, null);
        assertEquals(1, count("/files/ttf/Amber_Hand.ttf"));
    }

    @Test
    public void aRecycledRowCancelsTheDownloadItStarted() throws Exception {
        // Bound to loopback on port 0 so the system picks a free port. The handler trickles 40
        // blocks of 2048 bytes with a 100 ms sleep after each, about 80 KB over four seconds, so
        // the transfer is still running when the holder is rebound.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 40; i++) {
                    out.write(new byte[2048]);
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (Exception ignored) {
            }
        });
        slow.start();
        Font slowFont = new Font();
        slowFont.setFontName("Slow");
        slowFont.setFontPreviewUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.ttf");
        Font other = new Font();
        other.setFontName("Other");
        other.setFontPreviewUrl(server.url() + "files/ttf/Birch_Sketch.ttf");
        RecyclerView recyclerView = new RecyclerView(app);
        // The adapter is used without a layout: one holder is created and bound by hand, first to
        // the slow font and then to the other.
        FontListAdapter adapter = new FontListAdapter(recyclerView, 0);
        adapter.setListNotify(Arrays.asList(slowFont, other));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme)), 0);
        adapter.onBindViewHolder(holder, 0);
        // The pause lets the slow download start before the holder is rebound.
        Thread.sleep(300);
        adapter.onBindViewHolder(holder, 1);
        // At this point only about two of the slow server's four seconds have passed, so only the
        // rebind's cancel can have ended that transfer; the slow server is stopped after the wait.
        Host.settle(1500, null);
        slow.stop(0);
        // slowFont was never given a thumbnail path here, so the path read now is the one set
        // while it was bound. Neither the final file nor its ".tmp" partial may remain.
        File slowFile = new File(slowFont.getFontreviewThumbnailPath());
        assertFalse(slowFile.exists());
        assertFalse(new File(slowFile.getPath() + ".tmp").exists());
        assertTrue(new File(other.getFontreviewThumbnailPath()).exists());
    }

    @Test
    public void aPreviewDownloadThatBreaksOffFailsAndLeavesNoFontFile() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            // A response length of 0 makes HttpServer send a chunked body of open length. After
            // 4096 bytes the handler throws, so the client sees the body cut off rather than
            // ended.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        });
        broken.start();
        Font font = new Font();
        font.setFontName("Broken");
        font.setFontPreviewUrl("http://127.0.0.1:" + broken.getAddress().getPort() + "/broken.ttf");
        font.setFontreviewThumbnailPath(font.getFontPreviewUrl());
        List<String> results = new ArrayList<>();
        // DownloadTask is an inner class of the FontHelper instance, hence the instance.new form;
        // the callback records each outcome it receives.
        FontHelper.getInstance().new DownloadTask(font, new FontTypefaceCallBack() {
            public void onSuccess(String fontName, Typeface typeface) {
                results.add("success");
            }

            public void onFailure(String info) {
                results.add("failure");
            }
        }).start();
        Host.settle(5000, () -> !results.isEmpty());
        broken.stop(0);
        // Exactly one callback fires, and it is the failure.
        assertEquals("[failure]", results.toString());
        assertFalse(new File(font.getFontreviewThumbnailPath()).exists());
    }

    @Test
    public void anErrorAnswerShowsItsMessageAndAServerDownShowsTheNetworkMessage() throws Exception {
        // The fragment is given a style name the list has no entry for, and the snackbar must show
        // the error text that names it.
        FontListFragment unknown = new FontListFragment();
        Bundle args = new Bundle();
        args.putString("extra_lang", "gothic");
        unknown.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, unknown).commitNow();
        Host.settle(10000, () -> Host.snackbar(host) != null);
        assertEquals("Unknown style: gothic", Host.snackbar(host));

        // With the font server stopped, launching the main activity must show the network message
        // instead.
        server.stop();
        Activity activity = Host.launch(app).get();
        Host.settle(10000, () -> Host.snackbar(activity) != null);
        assertEquals("Cannot reach the server.", Host.snackbar(activity));
    }
}
