/*
 * Shows a fixed track list built from two parallel string-array resources and opens YUCUBMusicPlay
 * in offline mode for the tapped item. onCreateView pairs songlist and songsrc by index into
 * TrackOffline objects before attaching the adapter, so the list is complete when it is first
 * drawn. Taps use the same static ad counter as the online list. Each tap increments
 * YUCUBSplashActivity.adCount, and once it reaches adShow, the interstitial preloaded by LoadInter
 * is shown before the player starts.
 */
package com.fenmedor.PancepondaagMP3offline2019.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenmedor.PancepondaagMP3offline2019.R;
import com.fenmedor.PancepondaagMP3offline2019.RecyclerTouchListener;
import com.fenmedor.PancepondaagMP3offline2019.YUCUBMusicPlay;
import com.fenmedor.PancepondaagMP3offline2019.YUCUBSplashActivity;
import com.fenmedor.PancepondaagMP3offline2019.adapter.TrackOfflineAdapter;
import com.fenmedor.PancepondaagMP3offline2019.modul.TrackOffline;

import java.util.ArrayList;
import java.util.List;

public class FragmentMusicOffline extends Fragment{
    List<Object> trackListoffline;
    RecyclerView musicRecView;
    TrackOfflineAdapter mAdapter;
    ProgressDialog mProgressDialog;
    String apiUrl, artist,  songUrl, songTitle;
    /**
     * Parallel arrays: songlisting[i] is the title and songsrc[i] the source of the same track.
     */
    String[] songlisting, songsrc;
    TrackOffline track;

    InterstitialAd interstitialAd;
    com.facebook.ads.InterstitialAd interstitialFb;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.yucub_main_fragment, container, false);
        apiUrl = getResources().getString(R.string.sc_msc);
        artist = getResources().getString(R.string.artist);
        songlisting = getResources().getStringArray(R.array.songlist);
        // Must hold at least as many entries as songlist, because the loop below indexes it up to
        // songlist's length; any extra entries are ignored.
        songsrc = getResources().getStringArray(R.array.songsrc);
        musicRecView = rootView.findViewById(R.id.recView);
        musicRecView.setLayoutManager(new LinearLayoutManager(getContext()));
        musicRecView.setHasFixedSize(true);
        musicRecView.setItemAnimator(new DefaultItemAnimator());

        LoadInter();
        // Filled synchronously below, so no background load or adapter refresh is needed before
        // display.
        trackListoffline = new ArrayList<>();
        mAdapter = new TrackOfflineAdapter(getContext(), trackListoffline);

        // Builds one TrackOffline per title: two titles give positions 0 and 1, paired with
        // songsrc[0] and songsrc[1].
        for (int i=0; i<songlisting.length;i++){
            songTitle = songlisting[i];
            songUrl = songsrc[i];
            track = new TrackOffline(songTitle, songUrl);
            trackListoffline.add(track);
        }
        musicRecView.setAdapter(mAdapter);
        musicRecView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), musicRecView, new RecyclerTouchListener.ClickListener() {
            public void onClick(View view, final int position) {
                TrackOffline selectTrack = (TrackOffline) trackListoffline.get(position);
                songTitle = selectTrack.getSongTitle();
                // Passed through unchanged, with no client id appended.
                songUrl = selectTrack.getSongUrl();
                YUCUBSplashActivity.adCount++;
                final Intent i = new Intent(getContext(), YUCUBMusicPlay.class);
                i.putExtra("songTitle", songTitle);
                i.putExtra("songUrl", songUrl);
                // Marks the request as offline; the online list sends no type extra and adds
                // songImg instead.
                i.putExtra("type", "offline");

                // Same rule as the online list: adCount resets only when a shown ad is dismissed,
                // so without a loaded ad every later tap tries again.
                if (YUCUBSplashActivity.adCount >= YUCUBSplashActivity.adShow) {
                    if (YUCUBSplashActivity.active_content.equals("fb")) {
                        if (interstitialFb.isAdLoaded()) {
                            interstitialFb.show();
                            // Swaps in a dismissal listener so the player starts only after the ad
                            // closes, and a new ad is requested at that point.
                            interstitialFb.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    LoadInter();
                                    startActivity(i);
                                    YUCUBSplashActivity.adCount = 0;
                                }
                            });
                        } else {
                            // Requests a new ad so a later tap may find one ready, then opens the
                            // player without waiting.
                            LoadInter();
                            startActivity(i);
                        }
                    } else {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    LoadInter();
                                    startActivity(i);
                                    YUCUBSplashActivity.adCount = 0;
                                }
                            });
                        } else {
                            LoadInter();
                            startActivity(i);
                        }
                    }
                } else {
                    startActivity(i);
                }
            }

            public void onLongClick(View view, int position) {

            }
        }));
        return rootView;
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadData extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMessage("Loading music list ...");
            mProgressDialog.show();
        }

        protected Void doInBackground(Void... params) {
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mAdapter.notifyDataSetChanged();
            mProgressDialog.dismiss();
        }
    }

    /**
     * Replaces the ad field for the active provider with a new object and starts loading it; a tap
     * reads the loaded state of whichever object is current.
     */
    public void LoadInter() {
        if (YUCUBSplashActivity.active_content.equals("fb")) {
            interstitialFb = new com.facebook.ads.InterstitialAd(getActivity(), YUCUBSplashActivity.id_inter_content);
            interstitialFb.loadAd();
            interstitialFb.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    interstitialFb.isAdLoaded();
                }
            });
        } else {
            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(YUCUBSplashActivity.id_inter_content);
            AdRequest adreq = new AdRequest.Builder().build();
            interstitialAd.loadAd(adreq);
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.isLoaded();
                }
            });
        }
    }

}
