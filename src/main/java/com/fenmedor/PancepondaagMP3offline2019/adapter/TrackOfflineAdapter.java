package com.fenmedor.PancepondaagMP3offline2019.adapter;

import android.content.Context;

import com.fenmedor.PancepondaagMP3offline2019.modul.TrackOffline;

import java.util.List;

/**
 * Shows each TrackOffline of the list as a row with its title, in the online list's row layout.
 */
public class TrackOfflineAdapter extends TrackAdapter {

    public TrackOfflineAdapter(Context context, List<Object> trackList) {
        super(context, trackList);
    }

    public void onBindViewHolder(Holder holder, int position) {
        // Only the title is set; the dur view keeps the layout's text, since a TrackOffline holds
        // no duration.
        holder.title.setText(((TrackOffline) trackList.get(position)).getSongTitle());
    }
}
