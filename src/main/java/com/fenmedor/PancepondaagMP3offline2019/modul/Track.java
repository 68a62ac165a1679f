package com.fenmedor.PancepondaagMP3offline2019.modul;

/**
 * One track of the online list, as the track API describes it; dur is in milliseconds.
 */
public class Track {
    /**
     * All four are kept as given; dur must hold whole milliseconds, because TrackAdapter parses it
     * as a long.
     */
    String title, artwork_url, song_url, dur;

    public Track(String title, String artwork_url, String song_url, String dur) {
        this.title = title;
        this.artwork_url = artwork_url;
        this.song_url = song_url;
        this.dur = dur;
    }

    public String getSongTitle() {
        return title;
    }

    public String getSongImg() {
        return artwork_url;
    }

    public String getSongUrl() {
        return song_url;
    }

    public String getSongDur() {
        return dur;
    }
}
