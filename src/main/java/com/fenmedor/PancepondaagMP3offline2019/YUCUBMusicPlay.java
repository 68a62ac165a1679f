/*
 * Builds a MediaPlayer from the Intent's extras and prepares it asynchronously. When preparation
 * finishes, onPrepared enables the button and calls onClick, which starts playback because nothing
 * is playing yet. The button then toggles pause and resume by asking the player whether it is
 * playing, and the label follows. onCompletion only resets the label. mediaPlayer and playButton
 * are shared by all callbacks, so both must be set before prepareAsync.
 */
package com.fenmedor.PancepondaagMP3offline2019;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Plays the song that a list hands on: a stream URL, or for type "offline" a file in the app's
 * assets. Shows its title and, for an online track, its artwork; one button pauses and resumes.
 */
public class YUCUBMusicPlay extends Activity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnClickListener {
    MediaPlayer mediaPlayer;
    Button playButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yucub_music_play);
        Intent intent = getIntent();
        String songUrl = intent.getStringExtra("songUrl");
        String songImg = intent.getStringExtra("songImg");
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("songTitle"));
        // Offline intents carry no songImg, so Picasso is not called and the artwork view stays as
        // inflated.
        if (songImg != null) {
            Picasso.with(this).load(songImg).into((ImageView) findViewById(R.id.art));
        }
        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            if ("offline".equals(intent.getStringExtra("type"))) {
                AssetFileDescriptor fd = getAssets().openFd(songUrl);
                // An asset descriptor covers the asset's span inside the packaged file, so the
                // start offset and length must be passed with it. The player does not need fd once
                // setDataSource returns, so it is closed here.
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                mediaPlayer.setDataSource(songUrl);
            }
            // prepareAsync returns at once, and playback begins only in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If the asset is missing or the URL is refused, the player never prepares, so
            // onPrepared never runs and nothing plays.
            e.printStackTrace();
        }
    }

    public void onPrepared(MediaPlayer mp) {
        playButton.setEnabled(true);
        onClick(playButton);
    }

    public void onCompletion(MediaPlayer mp) {
        playButton.setText(R.string.play);
    }

    public void onClick(View view) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setText(R.string.play);
        } else {
            mediaPlayer.start();
            playButton.setText(R.string.pause);
        }
    }

    protected void onDestroy() {
        // After release, calls such as isPlaying on mediaPlayer throw IllegalStateException, so no
        // click may reach onClick after destroy.
        mediaPlayer.release();
        super.onDestroy();
    }
}
