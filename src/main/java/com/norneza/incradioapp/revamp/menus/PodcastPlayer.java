/*
 * Plays one audio stream whose title, artwork URL and stream URL arrive as intent extras, and
 * shows elapsed and total time with a seek bar. onCreate builds the MediaPlayer and prepares it
 * asynchronously with the play control disabled. onPrepared hides the spinner, starts playback,
 * enables the control, sets the seek bar's maximum to the duration in milliseconds, and starts a
 * 100 ms loop that refreshes the elapsed time and progress. The player is released in onDestroy
 * and on Back.
 */
package com.norneza.incradioapp.revamp.menus;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norneza.incradioapp.NorneZa;
import com.norneza.incradioapp.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PodcastPlayer extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaplayer;
    private ImageView track_image, player_control;
    /**
     * Created with the activity, so it posts UpdateSongTime to the main looper.
     */
    private Handler myHandler = new Handler();

    /**
     * Both times are in milliseconds, as returned by getCurrentPosition and getDuration.
     */
    private double startTime =0;
    private double finalTime = 0;
    private SeekBar seekBar;
    private TextView start, end, track_title;
    private ProgressBar progressBar;
    /**
     * Becomes 1 once this screen's stream is prepared, so setMax runs once per player screen.
     */
    public int oneTimeOnly =0;
    private String stream_url, title,image_url;



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.podcast_player);
        track_image =  findViewById(R.id.track_image);
        track_title =  findViewById(R.id.track_title);
        start = findViewById(R.id.startTime);
        end = findViewById(R.id.endTime);
        progressBar = findViewById(R.id.progressBar);
        player_control = findViewById(R.id.player_control);
        seekBar = findViewById(R.id.seekbar_player);
        title = getIntent().getStringExtra("title");
        track_title.setText(title);

        image_url = getIntent().getStringExtra("image");
        Picasso.with(this).load(image_url).into(track_image);

        stream_url = getIntent().getStringExtra("stream_url");

        // The control waits for the stream to be prepared; onPrepared enables it.
        player_control.setEnabled(false);
        player_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               togglePlayPause();
            }
        });
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        mediaplayer = new MediaPlayer();

        try {
            mediaplayer.setDataSource(stream_url);
            mediaplayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The listeners are set after prepareAsync, but the prepared event is delivered through
        // this thread's looper, so it cannot arrive before this method returns.
        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaplayer.setOnPreparedListener(this);
        mediaplayer.setOnBufferingUpdateListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (progressBar != null) {
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
        }

        // The player is not playing yet when it is first prepared, so the toggle starts it and
        // shows the pause icon.
        togglePlayPause();
        player_control.setEnabled(true);
        finalTime = mediaplayer.getDuration();
        startTime = mediaplayer.getCurrentPosition();

        if (oneTimeOnly == 0) {
            seekBar.setMax((int) finalTime);
            oneTimeOnly = 1;
        }
        // Shows minutes and the leftover seconds, without zero padding. For example, 185,000 ms
        // gives toMinutes 3 and 185 − 180 = 5, shown as "3 : 5 ".
        end.setText(String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
        start.setText(String.format("%d min : %d sec",
                TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
        // Progress is in milliseconds, matching the maximum set from the duration.
        seekBar.setProgress((int) startTime);
        myHandler.postDelayed(UpdateSongTime, 100);
    }


    private void togglePlayPause() {
        if (mediaplayer.isPlaying()) {
            mediaplayer.pause();
            player_control.setImageResource(android.R.drawable.ic_media_play);
        } else {
            mediaplayer.start();
            player_control.setImageResource(android.R.drawable.ic_media_pause);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        if (mediaplayer != null) {
            mediaplayer.release();
            mediaplayer = null;
        }
    }

    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            try {
                // Once mediaplayer has been released and nulled, this line throws, the catch logs
                // the exception, and the loop ends because the repost below is skipped.
                startTime = mediaplayer.getCurrentPosition();
                start.setText(String.format("%d : %d ",
                        TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
                );
                seekBar.setProgress((int) startTime);
                // Reposting every 100 ms keeps the elapsed-time label and the bar current while
                // the activity lives.
                myHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Buffering percentages are received here but not shown.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        NorneZa.getmInstance().trackScreenView("Podcast Player");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // releaseMediaPlayer clears the field, so the later release calls here and in
            // onDestroy do nothing.
            releaseMediaPlayer();
            finish();
            if (mediaplayer != null) {
                releaseMediaPlayer();
                finish();
            } else if (mediaplayer.isPlaying()) {
                releaseMediaPlayer();
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
