/*
 * Shows a horizontal, snapping carousel of playlists and a vertical list of the current playlist's
 * tracks, both filled from JSON arrays fetched through one shared Volley RequestQueue. The
 * responses append into carousel_items and mTracks, which the adapters hold, and then notify those
 * adapters. Tapping a carousel item first centers it, then expands it, and on a third tap makes it
 * the current playlist: playlist_uri is replaced and, after a connectivity check, HearthisDataTask
 * reloads the tracks behind a progress dialog. A player dialog drives mediaPlayer, and a Handler
 * polls its position once a second into a 0–100 seek bar that also seeks on touch. onDestroy stops
 * and resets the player and drops the reference.
 */
package com.norneza.incradioapp.revamp.menus;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.norneza.incradioapp.NorneZa;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.adapters.PastShowAdapter;
import com.norneza.incradioapp.revamp.carousel.CarouselItemAdapter;
import com.norneza.incradioapp.revamp.models.Playlists;
import com.norneza.incradioapp.revamp.models.Track;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Podcast extends Fragment implements View.OnTouchListener{

    private Context context;
    private ProgressDialog progressDialog;
    private ImageView player_control;
    private Toolbar selected_music;
    private ProgressBar spinner;
    private Toolbar toolbar;
    private SeekBar track_seekbar;
    private Dialog player_dialog;
    private TextView track_title, track_count;
    private RecyclerView pastShow_recyclerview, carousel_recyclerview;
    private PastShowAdapter mPastShowsAdapter;
    private CarouselItemAdapter carouselItemAdapter;
    private LinearLayoutManager linearLayoutManager;
    private List<Track> mTracks;
    private List<Playlists> mPreviousTrack, carousel_items;
    private RequestQueue requestQueue;
    private ProgressDialog mProgressDialog;
    private ImageView mSelectedTrackImage, img_track, exit;
    private TextView mSelectedTrackTitle;
    private ImageView mPlayerControl;
    private MediaPlayer mediaPlayer;
    /**
     * Total audio length used to convert between a MediaPlayer position in milliseconds and the
     * seek bar's 0–100 percentage, in both updateSeekProgress and onTouch.
     */
    private int lengthOfAudio;
    Track selected_track;
    Playlists playlists;
    /**
     * Track list loaded at creation; a tap on a centered, expanded carousel item replaces it with
     * that playlist's uri before the tracks are reloaded.
     */
    private String playlist_uri = "https://api-v2.hearthis.at/set/62196-8782257/";
    /**
     * Built when the fragment is constructed, so it is bound to that thread's looper, and
     * seekProgressUpdater runs there.
     */
    private final Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =inflater.inflate(R.layout.view_podcasts,container,false);

        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar();
        track_count = rootView.findViewById(R.id.track_count);
        // Both requests are only queued here. Volley delivers responses on the main thread after
        // this method returns, so carousel_items, mTracks and both adapters assigned below exist
        // by the time the listeners use them.
        setUpHearThisPlaylist();
        setUpHearThisTrack();
        carousel_recyclerview = rootView.findViewById(R.id.carousel);
        linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL, false);
        carousel_recyclerview.setLayoutManager(linearLayoutManager);
        carousel_recyclerview.setMotionEventSplittingEnabled(false);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(carousel_recyclerview);

        carousel_items = new ArrayList<>();
        carouselItemAdapter = new CarouselItemAdapter(getContext(), carousel_items);
        carousel_recyclerview.setAdapter(carouselItemAdapter);


        carouselItemAdapter.setOnItemSizeListener(new CarouselItemAdapter.OnItemSizeListener() {
            @Override
            public void onItemSize(int width) {
                // The listener removes itself so the padding is computed once, from the first item
                // width reported.
                carouselItemAdapter.setOnItemSizeListener(null);
                // Half the leftover width on each side lets the first and last items snap to the
                // center. For example, a 1080 px list with 720 px items gets 180 px of padding on
                // each side.
                int padding = (carousel_recyclerview.getMeasuredWidth() - width) / 2;
                carousel_recyclerview.setPadding(padding, 0, padding, 0);
                carousel_recyclerview.smoothScrollToPosition(0);
            }
        });
        carouselItemAdapter.setOnItemClickListener(new CarouselItemAdapter.OnItemClickListener() {
            @Override public void onClick(int position, CarouselItemAdapter.ViewHolder holder) {
                // The centered index is taken as the midpoint of the first and last visible
                // positions, using integer division. Visible items 2..4 give 3, and 2..5 also give
                // 3.
                int centered = (linearLayoutManager.findFirstVisibleItemPosition() + linearLayoutManager
                        .findLastVisibleItemPosition()) / 2;
                // A tap on an off-center item only scrolls it to the center, so expanding or
                // selecting needs a second tap once it is centered.
                if (centered != position) {
                    carousel_recyclerview.smoothScrollToPosition(position);
                    return;
                }
                if (carouselItemAdapter.isCollapsed(position)) {
                    carouselItemAdapter.expandItem(position, holder);
                } else {
                    // A tap on a centered, expanded item makes that playlist current. Its uri is
                    // read later by setUpHearThisTrack, which HearthisDataTask calls.
                    playlists = carousel_items.get(position);
                    playlist_uri = playlists.getUri();
                    track_count.setText(playlists.getTrack_count()+" Tracks");
                    // Reloads the tracks if a network is active, and otherwise only shows the
                    // connection-error dialog.
                    checkInternetConnection();

                }
            }
        });



        pastShow_recyclerview = (RecyclerView) rootView.findViewById(R.id.track_list);
        pastShow_recyclerview.setHasFixedSize(true);
        pastShow_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        pastShow_recyclerview.setMotionEventSplittingEnabled(false);
        // This list is shared with the adapter. setUpHearThisTrack appends to whatever list
        // mTracks refers to when its response arrives.
        mTracks = new ArrayList<>();
        mPastShowsAdapter = new PastShowAdapter(getContext(),mTracks);
        pastShow_recyclerview.setAdapter(mPastShowsAdapter);



        return rootView;
    }

    /**
     * Opens a modal player for mTracks[position], so position must be a valid index into the
     * current track list. The dialog cannot be cancelled by Back or by an outside tap; only the
     * exit button closes it, and that button also stops mediaPlayer.
     */
    private void showPlayerDialog(int position) {
        player_dialog = new Dialog(getContext());
        player_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        player_dialog.setContentView(R.layout.dialog_player);
        player_dialog.setCancelable(false);
        player_dialog.setCanceledOnTouchOutside(false);
        spinner = (ProgressBar) player_dialog.findViewById(R.id.progressBar);
        exit = player_dialog.findViewById(R.id.exit_dialog);
        img_track = player_dialog.findViewById(R.id.selected_track_image);
        player_control = player_dialog.findViewById(R.id.player_control);
        track_title = player_dialog.findViewById(R.id.selected_track_title);
        track_seekbar = player_dialog.findViewById(R.id.seekbar_player);
        track_seekbar.setOnTouchListener(this);

        selected_track=mTracks.get(position);
        track_title.setText(selected_track.getTitle());
        Picasso.with(getContext()).load(selected_track.getArtworkURL()).into(img_track);
        // Playback is requested before the icon is set to pause, so the icon shows the action that
        // the next tap will perform.
        playAudio(selected_track);
        player_control.setImageResource(android.R.drawable.ic_media_pause);


        //Play or pause
        player_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        //close player
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player_dialog.dismiss();
                mediaPlayer.stop();
            }
        });

        player_dialog.show();
    }

    /**
     * Builds the stream URL from the selected_track field, which showPlayerDialog sets before
     * calling this.
     */
    public void playAudio(Track track) {
        // A playing player is stopped and reset to the idle state so that setDataSource can be
        // called on it again.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        try {
            String audio = selected_track.getStreamURL()+"?client_idYOUR_CLIENT_ID";
            mediaPlayer.setDataSource(audio);
            // prepareAsync returns at once, and nothing in this method starts playback.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Starts the progress polling only if the player is already playing at this moment.
        // Otherwise no update is scheduled.
        updateSeekProgress();
    }

    private void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division, which would give 0. For example, position
            // 45,000 ms of lengthOfAudio 180,000 gives 0.25 × 100 = 25.
            track_seekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / lengthOfAudio) * 100));
            // The update reschedules itself every second while playing. Once playback stops, the
            // chain ends and this method does not restart it.
            handler.postDelayed(seekProgressUpdater, 1000);
        }
    }

    private final Runnable seekProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
        }
    };

    /**
     * Loads the carousel playlists. The first setup call builds the RequestQueue that every later
     * call reuses.
     */
    private void setUpHearThisPlaylist() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, "https://api-v2.hearthis.at/norneza/?type=playlists", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                try {
                    // Each element must have all five keys as strings. A missing key throws
                    // JSONException, which ends the loop, and the playlists added before it stay
                    // in the carousel.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject playlist = jsonArray.getJSONObject(i);
                        Playlists playlists = new Playlists(
                                playlist.getString("title"),
                                playlist.getString("description"),
                                playlist.getString("uri"),
                                playlist.getString("artwork_url"),
                                playlist.getString("track_count")
                        );

                        carousel_items.add(playlists);
                        // The text is overwritten on every item, so after the loop it shows the
                        // last playlist's track count.
                        track_count.setText(playlists.getTrack_count()+" Tracks");
                        carouselItemAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                final FragmentActivity activity = getActivity();
                // Toasts need a live activity, and getString needs the fragment to be attached, so
                // errors that arrive after detaching are dropped.
                if (activity == null || !isAdded()) return;

                // Errors of any other VolleyError subtype show no message.
                if (error instanceof TimeoutError) {
                    Toast.makeText(activity, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(activity, getString(R.string.error_auth_failure), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(activity, getString(R.string.error_server_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(activity, getString(R.string.error_parse_error), Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Timeout of 60 seconds, one retry, and Volley's default backoff multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonArrayRequest);
    }
    private void setUpHearThisTrack() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }

        // playlist_uri is read when the request is built, so a later change affects only the next
        // call.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, playlist_uri, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject playlist = jsonArray.getJSONObject(i);
                        Track track = new Track(
                                playlist.getString("title"),
                                playlist.getString("artwork_url"),
                                playlist.getString("stream_url"),
                                playlist.getString("permalink_url"),
                                playlist.getString("download_url")
                        );

                        // Tracks are appended without clearing the list. HearthisDataTask supplies
                        // a fresh empty mTracks before calling this.
                        mTracks.add(track);
                        mPastShowsAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                final FragmentActivity activity = getActivity();
                if (activity == null || !isAdded()) return;

                if (error instanceof TimeoutError) {
                    Toast.makeText(activity, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(activity, getString(R.string.error_auth_failure), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(activity, getString(R.string.error_server_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(activity, getString(R.string.error_parse_error), Toast.LENGTH_SHORT).show();

                }
            }
        });

        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonArrayRequest);
    }

    //play and pause audio
    private void togglePlayPause() {
        // The icon shows the action that the next tap will perform: play while paused, pause while
        // playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            player_control.setImageResource(android.R.drawable.ic_media_play);
        } else {
            mediaPlayer.start();
            player_control.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NorneZa.getmInstance().trackScreenView("Podcast");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mediaPlayer is checked for null, then stopped only if playing, then reset to idle, and
        // the field is cleared.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            // The division runs before the multiplication. With lengthOfAudio 180,000 and progress
            // 25, this gives 1,800 × 25 = 45,000 ms. Any length below 100 always seeks to 0.
            mediaPlayer.seekTo(lengthOfAudio / 100 * sb.getProgress());
        }
        // Returning false leaves the touch to the SeekBar, so it still moves its own thumb.
        return false;
    }

    private void checkInternetConnection() {
        final Activity activity = getActivity();
        if (activity == null || !isAdded()) return;
        ConnectivityManager cm =
                (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which counts as not
        // connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        showNetwokConnectionDialog(isConnected);
    }

    private void showNetwokConnectionDialog(boolean hasConnection) {
        if (hasConnection) {
            new HearthisDataTask().execute();
        } else {
            // The error dialog can only be closed with its okay button, or by cancelling it as the
            // platform allows for a default Dialog.
            final Dialog network_dialog = new Dialog(getContext());
            network_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            network_dialog.setContentView(R.layout.dialog_connection_error);
            Button dialog_button = network_dialog.findViewById(R.id.okay);
            dialog_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    network_dialog.dismiss();
                }
            });
            network_dialog.show();

        }
    }
    /**
     * Reloads the track list behind a progress dialog. onPreExecute and onPostExecute run on the
     * main thread, and doInBackground runs on a worker thread.
     */
    private class HearthisDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setTitle("Tracks Loading");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A new empty list replaces mTracks, so the response listener appends into this list
            // rather than into the old one.
            mTracks = new ArrayList<>();
            // Only queues the request and returns at once, so onPostExecute can run before any
            // tracks arrive.
            setUpHearThisTrack();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The new adapter wraps the fresh mTracks. When the response arrives later, the
                // listener appends to that same list and notifies mPastShowsAdapter, which by then
                // refers to this adapter.
                mPastShowsAdapter = new PastShowAdapter(getContext(), mTracks);
                pastShow_recyclerview.setAdapter(mPastShowsAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgressDialog.dismiss();
        }
    }
}
