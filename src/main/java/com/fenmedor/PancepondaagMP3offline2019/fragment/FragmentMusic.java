/*
 * Fetches one artist's tracks from a remote JSON API, lists them in a RecyclerView, and opens
 * YUCUBMusicPlay for the tapped track. onCreateView reads the base URL and artist from string
 * resources, builds the empty list and adapter, starts LoadData and preloads an interstitial
 * through LoadInter. LoadData downloads and parses the tracks off the UI thread, then appends them
 * to the shared trackList and refreshes the adapter. Taps share the static counter
 * YUCUBSplashActivity.adCount with other screens. Once it reaches adShow, an interstitial from the
 * provider named by active_content is shown before the player starts.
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
import android.util.Log;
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
import com.fenmedor.PancepondaagMP3offline2019.adapter.TrackAdapter;
import com.fenmedor.PancepondaagMP3offline2019.modul.Track;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentMusic extends Fragment {
    /**
     * Backs the adapter and is filled only in onPostExecute on the UI thread, so click positions
     * index straight into it.
     */
    List<Object> trackList;
    RecyclerView musicRecView;
    TrackAdapter mAdapter;
    ProgressDialog mProgressDialog;
    String apiUrl, artist, songUrl, songTitle, songImg;
    InterstitialAd interstitialAd;
    com.facebook.ads.InterstitialAd interstitialFb;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.yucub_main_fragment, container, false);
        // Used as a plain prefix: doInBackground appends "tracks.json?..." directly, so any path
        // separator has to be part of the resource string.
        apiUrl = getResources().getString(R.string.sc_msc);
        artist = getResources().getString(R.string.artist);
        musicRecView = rootView.findViewById(R.id.recView);
        musicRecView.setLayoutManager(new LinearLayoutManager(getContext()));
        musicRecView.setHasFixedSize(true);
        musicRecView.setItemAnimator(new DefaultItemAnimator());
        // Starts loading an ad before the list exists, so one may be ready by the first tap that
        // needs it; onClick reads the ad field for the active provider.
        LoadInter();
        trackList = new ArrayList<>();
        // The adapter holds this same list instance, so a later addAll followed by
        // notifyDataSetChanged is enough to show the results.
        mAdapter = new TrackAdapter(getContext(), trackList);
        // execute() runs onPreExecute synchronously on this thread, so mProgressDialog is assigned
        // before onDestroyView can dismiss it.
        new LoadData().execute();
        musicRecView.setAdapter(mAdapter);
        musicRecView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), musicRecView, new RecyclerTouchListener.ClickListener() {
            public void onClick(View view, final int position) {
                Track selectTrack = (Track) trackList.get(position);
                songTitle = selectTrack.getSongTitle();
                songImg = selectTrack.getSongImg();
                // The stored stream URL carries no credentials, so the client id is appended as a
                // query parameter: ".../stream" becomes ".../stream?client_id=" followed by the
                // id.
                songUrl = selectTrack.getSongUrl() + "?client_id=" + YUCUBSplashActivity.clientId;
                // The counter rises before the check, so with adShow at 3 the first two taps open
                // the player at once and the third tries to show an ad.
                YUCUBSplashActivity.adCount++;
                final Intent i = new Intent(getContext(), YUCUBMusicPlay.class);
                i.putExtra("songTitle", songTitle);
                i.putExtra("songImg", songImg);
                i.putExtra("songUrl", songUrl);

                // If no ad is loaded, the player starts anyway and adCount is not reset, so the
                // next tap tries for an ad again.
                if (YUCUBSplashActivity.adCount >= YUCUBSplashActivity.adShow) {
                    if (YUCUBSplashActivity.active_content.equals("fb")) {
                        if (interstitialFb.isAdLoaded()) {
                            interstitialFb.show();
                            // Replaces the loading listener set in LoadInter, so the player starts
                            // and the counter resets only after the user dismisses the ad; a fresh
                            // ad is requested for next time.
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
                            // Requests a new ad so that a later tap may find one ready.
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


    public void onDestroyView() {
        super.onDestroyView();
        // Closes the loading dialog together with the fragment's views so it does not stay on
        // screen after them.
        mProgressDialog.dismiss();
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadData extends AsyncTask<Void, Void, Void> {
        List<Object> loaded = new ArrayList<>();

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMessage("Loading music list ...");
            mProgressDialog.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                String data = "";
                // Spaces in the artist become "+" for the query: artist "A B" gives
                // "...tracks.json?client_id=...&q=A+B&limit=100", asking for at most 100 tracks.
                URL url = new URL(apiUrl + "tracks.json?client_id=" + YUCUBSplashActivity.clientId + "&q=" + artist.replaceAll(" ", "+") + "&limit=100");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                // Reads until readLine returns null, joining lines with no separator, so the whole
                // body is treated as one JSON array string.
                while (line != null) {
                    line = bufferedReader.readLine();
                    data = data + line;
                }
                bufferedReader.close();
                try {
                    // A missing key (title, artwork_url, stream_url or duration) throws
                    // JSONException and ends the loop; tracks parsed before that stay in loaded.
                    JSONArray json = new JSONArray(data);
                    for (int i = 0; i < json.length(); i++) {
                        String title = json.getJSONObject(i).getString("title");
                        String artwork_url = json.getJSONObject(i).getString("artwork_url");
                        String song_url = json.getJSONObject(i).getString("stream_url");
                        String dur = json.getJSONObject(i).getString("duration");
                        Track track = new Track(title, artwork_url, song_url, dur);
                        // Gathered here; trackList gets them on the UI thread in onPostExecute.
                        loaded.add(track);
                        Log.d("Video Title", title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Appends rather than replaces, so each run of LoadData on this fragment adds its
            // results after the existing entries.
            trackList.addAll(loaded);
            mAdapter.notifyDataSetChanged();
            mProgressDialog.dismiss();
        }
    }

    /**
     * Creates a new interstitial for the provider chosen by active_content and starts loading it,
     * replacing the previous ad object; the click handler later checks whether this object has
     * finished loading.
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
