/*
 * start() builds the splash activity under Robolectric, builds the main activity from the Intent
 * the splash started, and then runs the main looper until loading is done. list() and text() read
 * laid-out rows for the other tests. The launch test prints each page's rows under its tab name
 * and renders the window's decor view into a PNG.
 */
package com.fenmedor.PancepondaagMP3offline2019;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the app as the Android launcher does (the launcher activity,
 * then the activity that it opens), prints both lists' rows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static FragmentActivity start() throws Exception {
        Activity splash = Robolectric.buildActivity(YUCUBSplashActivity.class).setup().get();
        // The Intent is taken from the shadow's queue and its class is read from it, so the test
        // follows whatever activity the splash opens. asSubclass throws if that activity is not a
        // FragmentActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        FragmentActivity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(FragmentActivity.class), next).setup().get();
        // The first round always runs; later rounds run while the latest dialog is showing, for at
        // most 100 rounds of 100 ms (about 10 s). Each round idles the main looper so that posted
        // results are delivered.
        for (int i = 0; i < 100 && (i == 0 || ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        return main;
    }

    public static RecyclerView list(FragmentActivity main, int page) {
        // The order of getFragments() is taken as page order, and each page's view must hold a
        // RecyclerView with id recView.
        return main.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recView);
    }

    public static String text(RecyclerView list, int row, int id) {
        // row is a child index among the rows laid out, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void launch() throws Exception {
        FragmentActivity main = start();
        for (int page = 0; page < 2; page++) {
            RecyclerView list = list(main, page);
            System.out.println(main.getResources().getStringArray(R.array.tabs)[page] + ":");
            for (int row = 0; row < list.getChildCount(); row++) {
                // Offline rows come from TrackOfflineAdapter, which does not set dur, so that
                // column prints the row layout's text.
                System.out.println("  " + text(list, row, R.id.title) + "  " + text(list, row, R.id.dur));
            }
        }
        View screen = main.getWindow().getDecorView();
        // The decor view has a size only after setup has laid it out. NATIVE graphics mode makes
        // draw produce real pixels. The target folder must exist, or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
