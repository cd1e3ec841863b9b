/*
 * Shows the user's saved favorite tracks from a local database in a list and streams a chosen one
 * through a single MediaPlayer created with the view. showPlayerDialog picks a track by list
 * position, opens a dialog and calls playAudio, which resets the player and prepares the stream
 * asynchronously. onPrepared records the duration, starts playback and begins a once-per-second
 * loop that moves the dialog's seek bar. Touching that bar seeks within the track, and both the
 * toolbar button and the dialog button toggle play and pause. The player and pending progress
 * updates are torn down in onDestroyView.
 */
package com.norneza.incradioapp.revamp.menus;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norneza.incradioapp.NorneZa;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.adapters.FavoritesAdapter;
import com.norneza.incradioapp.revamp.adapters.PastShowAdapter;
import com.norneza.incradioapp.revamp.models.Track;
import com.norneza.incradioapp.revamp.utils.FavoritesDBHelper;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Favorites extends Fragment implements View.OnTouchListener {

    private Toolbar selected_track;
    private ImageView mSelectedTrackImage, mPlayerControl, player_control, exit, img_track;
    private TextView mSelectedTrackTitle, track_title;
    private MediaPlayer mediaplayer;
    private Dialog player_dialog;
    private int lengthOfAudio;
    List<Track> favorite_list;
    private Track selectedTrack;
    private SeekBar track_seekbar;
    private final Handler handler = new Handler();
    private ProgressDialog progressDialog;
    private ProgressBar spinner;
    private FavoritesDBHelper favoritesDBHelper;


    private RecyclerView recyclerView;
    public FavoritesAdapter favoritesAdapter;
    private PastShowAdapter pastShowAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.favorites, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.favorite_list);
        favoritesDBHelper = new FavoritesDBHelper(getContext());

        favorite_list = new ArrayList<>();
        // The list is loaded once per view creation. The adapter and showPlayerDialog both index
        // into this same list by position.
        favorite_list = favoritesDBHelper.getFavorites();


            favoritesAdapter = new FavoritesAdapter(recyclerView.getContext(), favorite_list);
            recyclerView.setAdapter(favoritesAdapter);
        recyclerView.invalidate();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stops one touch from being split across two rows, so two items can't be pressed at once.
        recyclerView.setMotionEventSplittingEnabled(false);


        selected_track = (Toolbar) v.findViewById(R.id.selected_toolbar);
        selected_track.setVisibility(View.INVISIBLE);
        mSelectedTrackTitle = (TextView) v.findViewById(R.id.selected_track_title);
        mSelectedTrackImage = (ImageView)  v.findViewById(R.id.selected_track_image);
        mPlayerControl = (ImageView) v.findViewById(R.id.player_control);

        // One player serves every track; playAudio resets it before each new stream instead of
        // creating another.
        mediaplayer = new MediaPlayer();
        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Non-null check
                if (spinner != null && spinner.isShown()) { // If spinner is shown...
                    spinner.setVisibility(View.GONE);
                }
                // Duration in milliseconds drives both the progress percentage and the seek
                // target. The player is not yet playing here, so togglePlayPause takes its start
                // branch.
                lengthOfAudio = mediaPlayer.getDuration(); // get the length of the audio in ms
                togglePlayPause();
                updateSeekProgress();


            }
        });

        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion only changes the toolbar icon; the dialog icon keeps its last state.
                mPlayerControl.setImageResource(android.R.drawable.ic_media_play);
            }
        });

        mediaplayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                // Buffering arrives as a 0–100 percent, the same scale updateSeekProgress uses; it
                // shows behind the played position.
                track_seekbar.setSecondaryProgress(percent);
            }
        });

        // The toolbar button drives the same player as the dialog button.
        mPlayerControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();
            }
        });

        return v;
    }



    /**
     * Chooses between start and pause from the player's current state, then sets the icon to the
     * action now available. It writes to the dialog's control, which is assigned in
     * showPlayerDialog.
     */
    private void togglePlayPause() {
        if (mediaplayer.isPlaying()) {
            mediaplayer.pause();
            player_control.setImageResource(android.R.drawable.ic_media_play);
        } else {
            mediaplayer.start();
            player_control.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    /**
     * Opens the player dialog for the favorite at the given position, which must be within
     * favorite_list. The dialog ignores back presses and outside touches, so the exit button,
     * which also stops playback, is the way out.
     */
    private void showPlayerDialog(int position) {
        player_dialog = new Dialog(getContext());
        player_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        player_dialog.setContentView(R.layout.dialog_player);
        player_dialog.setCancelable(false);
        player_dialog.setCanceledOnTouchOutside(false);
        spinner = player_dialog.findViewById(R.id.progressBar);
        exit = (ImageView) player_dialog.findViewById(R.id.exit_dialog);
        img_track = (ImageView) player_dialog.findViewById(R.id.selected_track_image);
        player_control = (ImageView) player_dialog.findViewById(R.id.player_control);
        track_title = (TextView) player_dialog.findViewById(R.id.selected_track_title);
        track_seekbar = (SeekBar) player_dialog.findViewById(R.id.seekbar_player);

        // Touching the seek bar moves the playback position
        track_seekbar.setOnTouchListener(this);


        // selectedTrack must be set before playAudio, because playAudio reads the stream URL from
        // this field.
        selectedTrack = favorite_list.get(position);
        track_title.setText(selectedTrack.getTitle());
        Picasso.with(getContext()).load(selectedTrack.getArtworkURL()).into(img_track);

        playAudio(selectedTrack);


        // The pause icon is shown ahead of time because preparation will start playback without
        // further input.
        player_control.setImageResource(android.R.drawable.ic_media_pause);

        player_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player_dialog.dismiss();
                // A stopped player cannot be started again directly; the reset in the next
                // playAudio returns it to idle.
                mediaplayer.stop();
            }
        });


        player_dialog.show();
    }


    /**
     * Stops any current playback, then resets the player to idle, which setDataSource requires.
     * prepareAsync returns at once, and playback starts later in onPrepared. Errors are only
     * printed, so after a failure onPrepared never fires and nothing plays.
     */
    public void playAudio(Track track) {
        if (mediaplayer.isPlaying()) {
            mediaplayer.stop();
        }
        mediaplayer.reset();
        try {
            mediaplayer.setDataSource(selectedTrack.getStreamURL() + "?client_id=" + "YOUR_CLIENT_ID");
            mediaplayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        updateSeekProgress();
    }


    /**
     * Kept as one instance so onDestroyView can cancel it with removeCallbacks.
     */
    private final Runnable seekProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
        }
    };

    private void updateSeekProgress() {
        if (mediaplayer.isPlaying()) {
            // Percentage of the track already played
            track_seekbar.setProgress((int) (((float) mediaplayer.getCurrentPosition() / lengthOfAudio) * 100));
            // Reschedules itself each second while playing. Once playback pauses or stops, the
            // loop simply ends.
            handler.postDelayed(seekProgressUpdater, 1000);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "resume");
        refreshListview();
        // Reports the screen view through the app-wide singleton each time the fragment resumes.
        NorneZa.getmInstance().trackScreenView("Favorites");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mediaplayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            // Integer math turns the percentage back into milliseconds. With 250000 ms and
            // progress 40, it gives 2500 times 40, which is 100000 ms. Seeking happens only during
            // playback.
            mediaplayer.seekTo(lengthOfAudio / 100 * sb.getProgress());
        }
        // Returning false lets the SeekBar still handle the touch and move its thumb.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player made with the view goes with it.
        handler.removeCallbacks(seekProgressUpdater);
        // Callbacks are removed first so that a pending update can't query the player after
        // release.
        mediaplayer.release();
    }

    public void refreshListview() {
        FavoritesAdapter adapter = (FavoritesAdapter) recyclerView.getAdapter();
        // Redraws the rows from the list the adapter already holds; the database is not read again
        // here.
        adapter.notifyDataSetChanged();
    }



}
