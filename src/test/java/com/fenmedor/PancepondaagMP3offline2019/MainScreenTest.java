/*
 * Replaces the track API with a JDK HttpServer on the port of the URL in the string sc_msc. The
 * server answers with body and records the raw query the app sent. Each test starts the app
 * through Launcher and then reads rows, taps them and checks the Intent that would open the
 * player. The ad test instead sets the statics of YUCUBSplashActivity. serve and stop run around
 * every test, so each test gets a new server on the same port.
 */
package com.fenmedor.PancepondaagMP3offline2019;

import static android.os.Looper.getMainLooper;
import static com.fenmedor.PancepondaagMP3offline2019.Launcher.list;
import static com.fenmedor.PancepondaagMP3offline2019.Launcher.start;
import static com.fenmedor.PancepondaagMP3offline2019.Launcher.text;
import static com.fenmedor.PancepondaagMP3offline2019.YUCUBSplashActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fenmedor.PancepondaagMP3offline2019.fragment.FragmentMusic;
import com.fenmedor.PancepondaagMP3offline2019.fragment.FragmentMusicOffline;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The start, both lists, their taps and the ad gate, with the track API served here. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    HttpServer server;
    /**
     * The durations 61000 and 3599000 ms test the m:ss format at 1:01 and 59:59. A test may
     * replace body before calling start().
     */
    String query, body = "[{\"title\":\"Alpha\",\"artwork_url\":\"http://h/a\",\"stream_url\":\"http://h/1\",\"duration\":61000},"
            + "{\"title\":\"Beta\",\"artwork_url\":\"http://h/b\",\"stream_url\":\"http://h/2\",\"duration\":3599000}]";

    @Before
    public void serve() throws Exception {
        // Only the port is taken from sc_msc, and the server binds localhost, so the app reaches
        // it only while that URL names this machine.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.sc_msc)).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/tracks.json", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            // The length sent is body.length(), a char count, which equals the byte count only for
            // ASCII bodies such as these.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // With a delay of 0, the port is freed at once, so the next test's serve can bind it
        // again.
        server.stop(0);
    }

    static Intent tap(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        // getX and getY give the row's place inside the list, which is the coordinate space that
        // dispatchTouchEvent on the list expects, so this is the row's centre.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        // A DOWN and an UP at one point with no time between them count as a tap for the
        // GestureDetector in RecyclerTouchListener, so onClick runs on the UP.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // null means the tap started no activity, as when the ad gate shows an ad instead.
        return shadowOf((FragmentActivity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void launchSetsSettingsAndOpensBothLists() throws Exception {
        FragmentActivity main = start();
        // The values come from the app's resources as the splash reads them, and adCount restarts
        // at 0 on every start.
        assertEquals("placeholder-client admob placeholder-interstitial 3 0",
                clientId + " " + active_content + " " + id_inter_content + " " + adShow + " " + adCount);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FragmentMusic);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof FragmentMusicOffline);
    }

    @Test
    public void onlineListShowsServedTracksAndTapOpensPlayer() throws Exception {
        RecyclerView list = list(start(), 0);
        // The raw query is compared, so the space in the search term must arrive encoded as +.
        assertEquals("client_id=placeholder-client&q=The+Placeholders&limit=100", query);
        assertEquals(2, list.getChildCount());
        assertEquals("Beta", text(list, 1, R.id.title));
        // Row 0 is Alpha at 61000 ms, which is 61000/60000 = 1 minute and 61 % 60 = 1 second.
        assertEquals("1:01", text(list, 0, R.id.dur));
        assertEquals("59:59", text(list, 1, R.id.dur));
        Intent player = tap(list, 1);
        assertEquals(YUCUBMusicPlay.class.getName(), player.getComponent().getClassName());
        assertEquals("Beta", player.getStringExtra("songTitle"));
        assertEquals("http://h/b", player.getStringExtra("songImg"));
        // The player gets stream_url with client_id appended, not stream_url as served.
        assertEquals("http://h/2?client_id=placeholder-client", player.getStringExtra("songUrl"));
    }

    @Test
    public void answerThatIsNotJsonLeavesListEmpty() throws Exception {
        body = "<html>busy</html>";
        assertEquals(0, list(start(), 0).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closingScreenWhileListLoadsDismissesDialog() {
        // This executor drops every task, so the load never runs and its dialog is still up when
        // the activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(load -> {});
        // The splash runs only to set the statics the fragments read; the Intent it starts is
        // ignored.
        Robolectric.buildActivity(YUCUBSplashActivity.class).setup();
        Robolectric.buildActivity(YUCUBMainActivity.class).setup().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineListShowsArraysAndTapOpensPlayer() throws Exception {
        FragmentActivity main = start();
        RecyclerView list = list(main, 1);
        String[] titles = main.getResources().getStringArray(R.array.songlist);
        assertEquals(titles.length, list.getChildCount());
        assertEquals(titles[2], text(list, 2, R.id.title));
        Intent player = tap(list, 1);
        assertEquals(titles[1], player.getStringExtra("songTitle"));
        // Titles come from songlist and asset names from songsrc, matched by index.
        assertEquals(main.getResources().getStringArray(R.array.songsrc)[1], player.getStringExtra("songUrl"));
        assertEquals("offline", player.getStringExtra("type"));
    }

    @Test
    public void adGateOpensPlayerOnlyAfterShownAdCloses() throws Exception {
        // Both ad classes deliver load and close callbacks as main-looper posts, so each pass
        // idles the looper where a callback must arrive.
        for (String network : new String[] {"fb", "admob"}) {
            FragmentActivity main = start();
            RecyclerView list = list(main, 0);
            FragmentMusic fragment = (FragmentMusic) main.getSupportFragmentManager().getFragments().get(0);
            active_content = network;
            fragment.LoadInter();
            // Idling delivers onAdLoaded, so an ad is ready before the taps.
            shadowOf(getMainLooper()).idle();
            // With adShow 3, taps 1 and 2 open the player directly, and tap 3 shows the ad instead
            // and starts nothing.
            for (int i = 1; i < adShow; i++) {
                assertNotNull(network, tap(list, 0));
            }
            assertNull(network, tap(list, 0));
            // Idling delivers the close callback, which opens the player and resets adCount to 0,
            // as the next two asserts check.
            shadowOf(getMainLooper()).idle();
            assertNotNull(network, shadowOf(main).getNextStartedActivity());
            assertEquals(network, 0, adCount);
            // At the threshold with no ad loaded yet, the player opens at once.
            adCount = adShow;
            // There is no idle after this load, so its post has not run and no ad is loaded at the
            // tap.
            fragment.LoadInter();
            assertNotNull(network, tap(list, 0));
            // The tap opens the player and still counts, taking adCount from adShow to adShow + 1.
            assertEquals(network, adShow + 1, adCount);
        }
    }
}
