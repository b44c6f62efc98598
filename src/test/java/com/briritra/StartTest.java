/*
 * Launches the home activity under Robolectric with native drawing on a tall 360dp screen and
 * waits for the stub server's news to show up. It then prints the visible text and saves a PNG of
 * the screen. visibleText serves as the wait condition, as the printed dump and as the text
 * checked by the final assertion.
 */
package com.briritra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briritra.project.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The start command: launches MainActivity against the server stand-in, waits for the home tab,
 * prints its visible text and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class StartTest {

    @Test
    public void homeScreenShowsTheServersNews() throws Exception {
        // Touching SERVER runs TestServer's static start, which sets the app.* system properties
        // before the activity can read them.
        TestServer.SERVER.url();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The loop idles the main looper between polls because answers arrive on a real HTTP
        // thread.
        TestServer.await(() -> visibleText(root, new StringBuilder()).indexOf("泉州西街改造完成") >= 0);
        String text = visibleText(root, new StringBuilder()).toString();
        System.out.println("---- screen ----\n" + text + "----------------");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(text.contains("清源山登山步道开放"));
    }

    /**
     * Appends each shown non-empty TextView's text and a newline, depth-first. A hidden view drops
     * its whole subtree.
     */
    static StringBuilder visibleText(View view, StringBuilder out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
