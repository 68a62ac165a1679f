/*
 * Runs YUCUBMusicPlay under Robolectric's ShadowMediaPlayer with the extras each list sends. The
 * tests check the data source given to the player, that playback starts once the player is
 * prepared, and that the button pauses and resumes. play() idles the main looper after setup so
 * that preparation completes and onPrepared starts playback before any check.
 */
package com.fenmedor.PancepondaagMP3offline2019;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 7: the player, started with the extras that each list hands on. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayTest {

    @Before
    public void knowEverySource() {
        // ShadowMediaPlayer needs a MediaInfo for every data source it is given, and this provider
        // supplies a default one for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // File descriptor sources are keyed as "asset@" plus their offset, so the offline test can
        // build the expected source from the asset's own offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    }

    static YUCUBMusicPlay play(Intent intent) {
        YUCUBMusicPlay player = Robolectric.buildActivity(YUCUBMusicPlay.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return player;
    }

    @Test
    public void playsOnlineTrackAndButtonPausesAndResumes() {
        YUCUBMusicPlay player = play(new Intent().putExtra("songTitle", "Alpha")
                .putExtra("songImg", "http://localhost:9/a.png").putExtra("songUrl", "http://localhost:9/s/1?client_id=c"));
        assertEquals("Alpha", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals(DataSource.toDataSource("http://localhost:9/s/1?client_id=c"), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());
        player.findViewById(R.id.play).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        // After a pause, the label is the string play, which is "Play" in the app's resources.
        assertEquals("Play", player.playButton.getText().toString());
        player.findViewById(R.id.play).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void playsOfflineTrackFromAssets() throws Exception {
        YUCUBMusicPlay player = play(new Intent().putExtra("songTitle", "Night")
                .putExtra("songUrl", "night.wav").putExtra("type", "offline"));
        // The offset depends on where the asset sits in the packaged assets, so it is read back
        // instead of being written as a number.
        long offset = player.getAssets().openFd("night.wav").getStartOffset();
        assertEquals(DataSource.toDataSource("asset@" + offset), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());
    }
}
