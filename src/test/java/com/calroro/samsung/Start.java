package com.calroro.samsung;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as its host would (see the README): starts the font and ad server stand-ins, launches the manifest's launcher activity,
 * lets its first work settle and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.prepare(RuntimeEnvironment.getApplication());
        System.out.println("Font server stand-in at " + Host.startFontServer().url());
        System.out.println("Ad server stand-in at " + Host.startAdServer().url());
        Activity activity = Host.launch(RuntimeEnvironment.getApplication()).get();
        Host.settle(5000, null);
        File png = Host.screenshot(activity, "start.png");
        System.out.println("Started " + activity + "; window written to " + png.getAbsolutePath());
    }
}
