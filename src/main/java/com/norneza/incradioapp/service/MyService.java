/*
 * Each start command releases any current player and prepares a new one for the given URL.
 * Playback starts in onPrepared, and onDestroy releases the player.
 */
package com.norneza.incradioapp.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the stream named by the "audio_url" extra in the background until the service is stopped.
 */
public class MyService extends Service implements MediaPlayer.OnPreparedListener {

    private static final String TAG = "MyService";
    private MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start command while a stream is playing stops and replaces it, so sending a new
        // URL switches streams.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(intent.getStringExtra("audio_url"));
            // prepareAsync returns at once; onPrepared starts playback once the stream is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "cannot open the stream", e);
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Setting the field to null makes a later call do nothing.
            mediaPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
