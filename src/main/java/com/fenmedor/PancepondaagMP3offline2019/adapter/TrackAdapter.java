/*
 * Binds a List<Object> whose items must be Track; any other item type makes the cast in
 * onBindViewHolder throw. Each bind reads the duration string as milliseconds and shows it as
 * minutes, a colon and zero-padded seconds. Holder looks up the title and dur views once per row
 * view.
 */
package com.fenmedor.PancepondaagMP3offline2019.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmedor.PancepondaagMP3offline2019.R;
import com.fenmedor.PancepondaagMP3offline2019.modul.Track;

import java.util.List;

/**
 * Shows each Track of the list as a row: its title and its duration as m:ss.
 */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.Holder> {
    Context context;
    List<Object> trackList;

    public TrackAdapter(Context context, List<Object> trackList) {
        this.context = context;
        this.trackList = trackList;
    }

    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.yucub_track_row, parent, false));
    }

    public void onBindViewHolder(Holder holder, int position) {
        Track track = (Track) trackList.get(position);
        // songDur must be whole-number text: null or text with other characters makes parseLong
        // throw during the bind.
        long ms = Long.parseLong(track.getSongDur());
        holder.title.setText(track.getSongTitle());
        // For 3599000 ms, 3599000/60000 = 59 minutes and 3599000/1000 % 60 = 59 seconds, shown as
        // 59:59. Minutes are not capped, so 3600000 shows 60:00.
        holder.dur.setText(String.format("%d:%02d", ms / 60000, ms / 1000 % 60));
    }

    public int getItemCount() {
        return trackList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView title, dur;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            dur = itemView.findViewById(R.id.dur);
        }
    }
}
