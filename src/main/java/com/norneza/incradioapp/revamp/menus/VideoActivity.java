/*
 * Plays a network video stream full screen on a SurfaceView, with a play/pause overlay that fades
 * out. Playback begins when the surface is created: surfaceCreated calls playVideo, which builds a
 * new MediaPlayer and prepares it asynchronously. startVideoPlayback runs only after both
 * onPrepared and onVideoSizeChanged have set their flags, whichever arrives first. onPause and
 * onDestroy release the player and clear those flags. When there is no player, the pause button
 * registers a connectivity receiver that restarts the stream once a network is reported, and
 * buffering info events pause and resume playback while showing a spinner.
 */
package com.norneza.incradioapp.revamp.menus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norneza.incradioapp.NorneZa;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.activities.CreditsActivity;
import com.norneza.incradioapp.util.Util;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.io.IOException;

public class VideoActivity extends AppCompatActivity implements View.OnTouchListener, SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnVideoSizeChangedListener, Animation.AnimationListener {
	
	/**
	 * Replaced by playVideo on each start and set to null by releaseMediaPlayer; clicked and
	 * onBackPressed check for that null.
	 */
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private ImageView pause;
	private SurfaceView surfaceView;

	/**
	 * The address given to setDataSource; playVideo writes the same value back whenever it is
	 * asked for STREAM_VIDEO.
	 */
	private String videoStream_path = "http://video.example/i/live_1/master.m3u8";

	private LinearLayout progress_layout;
	private int videoWidth, videoHeight;
	/**
	 * Playback starts only when both flags are true; onVideoSizeChanged sets this one, onPrepared
	 * sets the next one, and doCleanUp clears both.
	 */
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;

	CircleProgressBar searching;
	private View progress,hlayout,flayout;
	private LinearLayout share;
	private static final String TAG = "MediaPlayer";
	/**
	 * The request code playVideo treats as the live stream; every caller in this class passes it.
	 */
	private static final int STREAM_VIDEO=5;

	private Animation animBlink;
	private int count = 0;
	/**
	 * Bound to the thread that constructs the activity; onTouch posts the long-press runnable on
	 * it.
	 */
	final Handler handler = new Handler();

	private long startMillis = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fullscreen);
		
		// This activity is the listener, so onAnimationEnd hides the controls once the fade
		// finishes.
		animBlink = AnimationUtils.loadAnimation(this, R.anim.disappearing);
		animBlink.setAnimationListener(this);
        
		pause = (ImageView) findViewById(R.id.pause_btn);
		pause.setVisibility(View.INVISIBLE);
		
		progress_layout = (LinearLayout) findViewById(R.id.progress_layout);
		progress_layout.setVisibility(View.GONE);
		
		surfaceView = (SurfaceView) findViewById(R.id.view_teleradyo);
		surfaceView.setClickable(false);
		surfaceView.requestFocus();
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		// Required for MediaPlayer output on older platform versions; later versions set it
		// automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// This first player never gets a data source; surfaceCreated calls playVideo, which
		// releases it and builds a new one.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);        
		mediaPlayer.setScreenOnWhilePlaying(true);
		searching = (CircleProgressBar)findViewById(R.id.searching);
		searching.setColorSchemeResources(android.R.color.holo_green_light,android.R.color.white,android.R.color.holo_red_light);
	}
	
	/**
	 * Clears the size and ready flags first so that state left by an earlier player cannot start
	 * this one early, and releases that player. Any Media value other than STREAM_VIDEO keeps the
	 * current path. An IOException from setDataSource is only logged, and the new player is never
	 * prepared.
	 */
	private void playVideo(Integer Media) {
		doCleanUp();
		releaseMediaPlayer();
		try {
			if(Media == STREAM_VIDEO){
				videoStream_path="http://video.example/i/live_1/master.m3u8";
				if(videoStream_path=="")return;
			}
			mediaPlayer = new MediaPlayer();	        	       
	        mediaPlayer.setDataSource(videoStream_path);
		    mediaPlayer.setDisplay(surfaceHolder);
		    mediaPlayer.setScreenOnWhilePlaying(true);
		    // Callbacks from prepareAsync are delivered through this thread's looper, so the
		    // listeners set on the following lines are already in place when they run.
		    mediaPlayer.prepareAsync();
		    mediaPlayer.setOnInfoListener(this);
		    mediaPlayer.setOnBufferingUpdateListener(this);
		    mediaPlayer.setOnCompletionListener(this);
		    mediaPlayer.setOnPreparedListener(this);
		    mediaPlayer.setOnVideoSizeChangedListener(this);
		    // While this activity is in front, the hardware volume keys adjust media volume.
		    setVolumeControlStream(AudioManager.STREAM_MUSIC);
		    
		} catch (IOException e) {
			Log.e(TAG, "error" + e.getMessage(), e);
		} 
	}
	
	/**
	 * Dispatches by view id: the fullscreen button closes the activity, the pause button toggles
	 * playback, and a tap on the video shows the controls and schedules their fade.
	 */
	public void clicked(final View v){
		switch(v.getId()){
		case R.id.btn_fullscreen:{
			finish();
			break;
		}
		case R.id.pause_btn:{
			try{
				if(Util.checkConnection(VideoActivity.this)){
					// With no player, playback restarts through the connectivity receiver, which
					// calls playVideo when it receives a broadcast showing a network.
					if(mediaPlayer == null){
							registerReceivers();
					}else{
						// The icon shows what the next tap will do: the play icon while paused,
						// the pause icon while playing.
						if(mediaPlayer.isPlaying()){
							pause.setImageResource(R.drawable.btn_play_selector);
							mediaPlayer.pause();
						}else{
							pause.setImageResource(R.drawable.btn_pause_selector);
							mediaPlayer.start();
						}
					}
				}else{
					Toast.makeText(VideoActivity.this, "Please make sure that internet connection is Ok, then try again.", Toast.LENGTH_SHORT).show();
				}
			
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		}
		case R.id.view_teleradyo:{
			pause.setVisibility(View.VISIBLE);
			progress_layout.setVisibility(View.VISIBLE);
			hideLayouts();
			break;
		}
		}
	}

	// Fades out the controls after 8 seconds
	private void hideLayouts() {
		// The wait runs on a background thread so the UI thread is not blocked, and the animation
		// is started back on the UI thread through runOnUiThread. Each call starts its own thread,
		// so repeated taps schedule several fades.
		new Thread(

				new Runnable() {

					@Override

					public void run() {

						try {

							Thread.sleep(8000);



							runOnUiThread(

									new Runnable() {

										@Override

										public void run() {
											pause.startAnimation(animBlink);
	        								progress_layout.startAnimation(animBlink);
										}

									}

							);

						} catch (InterruptedException e) {

							e.printStackTrace();

						}



					}

				}

		).start();
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
			// Both views share animBlink, so this runs when either fade ends; hiding both views
			// again has no further effect.
			pause.setVisibility(View.GONE);
			progress_layout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		Log.d(TAG, "onCompletion Called");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Only the two buffering events are acted on, but returning true reports every info event
		// as handled.
		switch(what){
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Only a player that is playing gets paused, so the spinner appears only when
			// buffering interrupts playback.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				searching.setVisibility(View.VISIBLE);
			}
			break;
			
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			mediaPlayer.start();
			searching.setVisibility(View.GONE);
			break;
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		Log.d(TAG, "onPrepared Called");
		// The spinner is hidden only when the progress bar exists and is enabled.
		if(searching!=null)	if(searching.isEnabled())searching.setVisibility(View.INVISIBLE);
		mIsVideoReadyToBePlayed = true;
        // Example: if the size already arrived, mIsVideoSizeKnown is true here and playback starts
        // now; otherwise onVideoSizeChanged starts it later.
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
        	startVideoPlayback();
        }
        // Taps on the video are accepted only from this point on.
        surfaceView.setClickable(true);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		 // A zero report leaves mIsVideoSizeKnown false, so playback keeps waiting for a non-zero
		 // size.
		 if (width == 0 || height == 0) {
	            Log.e(TAG, "invalid video width" + width + ") or height(" + height + ")");
	            return;
	        }
	        mIsVideoSizeKnown = true;
	        videoWidth = width;
	        videoHeight = height;
	        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
	            startVideoPlayback();
	        }
	}



	@Override

	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// setDisplay needs an existing surface, which is why playback begins here rather than in
		// onCreate.
		playVideo(STREAM_VIDEO);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After this, mediaPlayer stays null until surfaceCreated or the connectivity receiver
		// calls playVideo again.
		releaseMediaPlayer();
		doCleanUp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Repeats the release from onPause; releaseMediaPlayer does nothing when the player is
		// already null.
		releaseMediaPlayer();
		doCleanUp();
		try {
			// Throws when the pause button never registered the receiver.
			unregisterReceiver(mConnReceiver);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "unregisterReceiver failed:", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		NorneZa.getmInstance().trackScreenView("Live Video FullScreen");
	}

	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void doCleanUp() {
		// Zero sizes and false flags mean nothing is known yet about the next stream.
		videoWidth = 0;
		videoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	private void startVideoPlayback() {
		// Sizes the surface buffer to the pixel dimensions reported by onVideoSizeChanged, for
		// example 1280 by 720.
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		mediaPlayer.start();
		// Schedules the controls to fade 8 seconds after playback begins.
		hideLayouts();
	}
	
	BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On M and later it checks Wi-Fi and mobile networks separately; below M it uses the
			// type of the active network.
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    	NetworkInfo wifiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    	NetworkInfo mobileNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 	
		    	
	 			boolean isConnected = false;
	 			// Counts as connected if Wi-Fi is connected or connecting, or failing that if
	 			// mobile is; either way the stream restarts.
	 			if (!(wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())) {
	 				if (!(mobileNetwork != null && mobileNetwork.isConnectedOrConnecting())) {
	 					isConnected = false;
	 				}else{
	 					isConnected = true;
	 				}
	 			}else{
	 				isConnected = true;
	 			}    
	 			if(isConnected){
	 				pause.setImageResource(R.drawable.btn_pause_selector);
	 				playVideo(STREAM_VIDEO);
	 			}
		    }else{
		    	NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		    	// A null active network produces neither a toast nor a restart.
		    	if (networkInfo != null) {    			
	                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	                	pause.setImageResource(R.drawable.btn_pause_selector);
		    			playVideo(STREAM_VIDEO);
	                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	                	pause.setImageResource(R.drawable.btn_pause_selector);
	                	playVideo(STREAM_VIDEO);
	                } else {
		    			Toast.makeText(context, "Please make sure that internet connection is OK, then try again.", Toast.LENGTH_SHORT).show();
		    		}
		    	}
		    }
		}
	};

	private void registerReceivers() {
		// Listens for CONNECTIVITY_ACTION broadcasts; onDestroy unregisters the receiver.
		super.registerReceiver(mConnReceiver,
		                   new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	private boolean isConnected() {
		ConnectivityManager connMgr =
		(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Returns true while a network is connected or still connecting.
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}
	
	@Override
	public void onBackPressed(){
		try{
			// Stops a playing player before finishing; the release then happens in onPause.
			if(mediaPlayer == null || !mediaPlayer.isPlaying()){
				finish();
			}else{
				mediaPlayer.stop();
				finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens CreditsActivity; onTouch posts it to run after a one-second hold.
	 */
	Runnable mLongPressed = new Runnable() {
	    public void run() {
	    	Intent aboutSongIntent = new Intent(VideoActivity.this, CreditsActivity.class);			
			startActivity(aboutSongIntent);
	    }
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN schedules the runnable, 1000 ms later; returning true consumes
            // every event, including the later events of the same gesture.
            handler.postDelayed(mLongPressed, 1000);
        }
		return true;
	}
}
