package com.fenmedor.PancepondaagMP3offline2019.modul;

/**
 * One track of the offline list: its title and the name of its file in the app's assets.
 */
public class TrackOffline {
    /**
     * songUrl is passed to AssetManager.openFd by the player, as in "night.wav".
     */
    String songTitle, songUrl;

    public TrackOffline(String songTitle, String songUrl) {
        this.songTitle = songTitle;
        this.songUrl = songUrl;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getSongUrl() {
        return songUrl;
    }
}
