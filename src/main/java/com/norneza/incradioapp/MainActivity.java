/*
 * Runs the main radio screen: it shows today's program schedule as images in a swipeable
 * ViewFlipper, starts and stops the audio stream through MyService, and shares the station through
 * Facebook, Twitter, Instagram and SMS. Clicks on the layout's buttons all go to onClicked, which
 * dispatches on the view id. Each onResume rebuilds the flipper from the local schedule database.
 * Facebook login and share results, Twitter authorization and the gallery pick for Instagram all
 * come back through onActivityResult, which forwards to callbackManager and client before it
 * handles the picked image. playAudio, the connectivity receiver and stopStreaming share
 * mMediaPlayer and the progress dialog, separately from MyService.
 */
package com.norneza.incradioapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.SQLException;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.NotificationCompat;
import androidx.core.view.GestureDetectorCompat;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.norneza.incradioapp.activities.CreditsActivity;
import com.norneza.incradioapp.activities.NorneZaTimeline;
import com.norneza.incradioapp.activities.Teleradyo;
import com.norneza.incradioapp.database.DatabaseHandler;
import com.norneza.incradioapp.database.ScheduleData;
import com.norneza.incradioapp.service.MyService;
import com.norneza.incradioapp.util.CustomImageView;
import com.norneza.incradioapp.util.Util;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the MediaPlayer callbacks so the activity itself can be handed to a player as its
 * listener; playAudio registers it only as the OnPreparedListener.
 */
public class MainActivity extends Activity  implements MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener{

    private String TAG = getClass().getSimpleName();
    /**
     * Selectors for playAudio's switch; any other value falls to the default branch and plays
     * nothing.
     */
    private static final int LOCAL_AUDIO = 1, RESOURCES_AUDIO = 3;
    private static final String MEDIA = "media";
    private static final String TAG1 = "MyActivity";
    private String path;
    private AccessToken accessToken;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ProfileTracker profileTracker;
    /**
     * Hidden-credits tap counter; startMillis of 0 means no counting window has started yet.
     */
    private int count = 0;
    private long startMillis = 0;
    private MediaPlayer mMediaPlayer;
    private ImageView fb,twitter,instagram,sms,share,play_btn;
    private LinearLayout sharePlugin,share_layout;
    private RelativeLayout overlay_layout;
    private MyService service;
    private CircleProgressBar audio_loading;
    private AccessTokenTracker accessTokenTracker;
    private TwitterAuthClient client;
    private Uri myimageUri;
    private CustomImageView image;
    private String birthday="",location="",about,likes,status,custom_friendlists,posts,email_id="",
            user_hometown,user_friends,tagged_places,publish_actions,gender="",fb_fullname = "",fb_name="",fb_id = "";
    private String twitter_screenName="",twitter_location="",twitter_email= "",twitter_fullname= "",twitter_name="",twitter_id="";
    private ViewFlipper view_flipper;
    private ProgressDialog progress,waiting;
    private View audio_stream,video_stream;
    /**
     * Request code for the gallery pick, matched in onActivityResult to route the chosen image to
     * shareInstagram.
     */
    private static int RESULT_LOAD_IMG = 1;
    /**
     * MIME type given to the Instagram send intent.
     */
    private String type = "image/*";

    private String mediaPath = Environment.getExternalStorageDirectory().getPath();
    private String filename = "/myPhoto.jpg";
    /**
     * Caption sent as EXTRA_TEXT alongside the image in shareInstagram.
     */
    private String captionText = "Now listening to @ExampleStationOfficial via NorneZa Live Streaming App #NorneZa #DZEM954KHz #NORNEZALiveStreaming";

    /**
     * Turns raw touches from the flipper and from the activity into swipes handled by
     * CustomGestureDetector.
     */
    private GestureDetectorCompat mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any login starts because onActivityResult forwards every result to it.
        client = new TwitterAuthClient();

        // The window feature must be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        CustomGestureDetector customGestureDetector = new CustomGestureDetector();
        mGestureDetector = new GestureDetectorCompat(this, customGestureDetector);

        overlay_layout   = (RelativeLayout) findViewById(R.id.main_panel_overlay);
        sharePlugin      = (LinearLayout) findViewById(R.id.share_plugin);
        // The share panel starts fully transparent; main_share_btn fades it in and main_up_btn
        // fades it out again.
        sharePlugin.setAlpha(0.0f);
        share_layout     = (LinearLayout)findViewById(R.id.share_layout);
        audio_stream     = findViewById(R.id.carousel);
        play_btn         = (ImageView) findViewById(R.id.play_btn);
        fb               = (ImageView) findViewById(R.id.main_fb_btn);
        twitter          = (ImageView) findViewById(R.id.main_twitter_btn);
        instagram        = (ImageView) findViewById(R.id.main_instagram_btn);
        sms              = (ImageView) findViewById(R.id.main_msg_btn);
        share            = (ImageView) findViewById(R.id.main_share_btn);
        // Share targets stay disabled while their panel is hidden, so taps on the invisible
        // buttons do nothing; main_share_btn enables them.
        fb.setEnabled(false);
        twitter.setEnabled(false);
        instagram.setEnabled(false);
        sms.setEnabled(false);
        audio_stream.setEnabled(false);
        view_flipper = (ViewFlipper) findViewById(R.id.main_viewFlipper);
        // Returning true claims the whole touch sequence, so the detector also receives the move
        // and up events it needs to recognize a fling; an exception gives up the sequence by
        // returning false.
        view_flipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    mGestureDetector.onTouchEvent(event);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        //Facebook Initialization
        callbackManager = CallbackManager.Factory.create();
        // On login success the cached profile supplies id and names when it is already loaded;
        // email and gender come from a separate asynchronous Graph request. When the profile is
        // null the name fields keep their earlier values, empty strings by default.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Profile profile = Profile.getCurrentProfile();
                        if(profile != null	){
                            fb_id			 = profile.getId();
                            fb_name			 = profile.getFirstName();
                            fb_fullname		 = profile.getName();
                        }
                        GraphRequest request= GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // A failed request has no object; the fields keep their values.
                                        if (object == null) {
                                            return;
                                        }
                                        try {
                                            // getString throws when a field is absent, and email
                                            // is read first, so a missing email also leaves gender
                                            // unchanged.
                                            email_id		 = object.getString("email");
                                            gender			 = object.getString("gender");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                        // The profile request answers only the fields that it asks for.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "email,gender");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
        // Both trackers ignore their change events; they are kept only so onDestroy can stop them.
        accessTokenTracker = new AccessTokenTracker() {

            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };
        // If the access token is available already assign it.
        accessToken = AccessToken.getCurrentAccessToken();
        /*
		 * For Facebook
		 */
        profileTracker = new ProfileTracker() {

            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            }
        };
        // Registered on the same callbackManager as login, so share results also arrive through
        // onActivityResult.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }
                    @Override
                    public void onCancel() {

                    }
                    @Override
                    public void onError(FacebookException error) {
                    }
                });
        //Facebook Keyhash
        try {
            // Logs a Base64 SHA digest of each signing certificate under the "KeyHash:" tag, the
            // form Facebook asks for when registering an app; if the package or algorithm lookup
            // fails nothing is logged and startup continues.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.norneza.incradioapp",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Rebuilds the schedule carousel every time the screen returns; a failed rebuild is only
     * printed, and an Error thrown during database setup is not an Exception, so this catch does
     * not stop it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setUpFlipperWithSchedule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the flipper with one image per program scheduled for today and either pins the program
     * on air or lets the flipper cycle through all of them.
     */
    private void setUpFlipperWithSchedule() throws Exception {
        //Get Program Schedule Today/Now Playing
        DatabaseHandler db = new DatabaseHandler(this);
        try {
            // Because this runs on every resume, the database is deleted and created again each
            // time the screen comes back.
            db.deleteDatabse();
            db.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        try {
            db.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        //Get Current Day of the Week in Calendar
        Calendar c = Calendar.getInstance();
        // Calendar numbers days from 1 for Sunday to 7 for Saturday, and that number is passed
        // straight to the query; on a Wednesday dayofWeek is 4.
        int dayofWeek = c.get(Calendar.DAY_OF_WEEK);
        //Get today's program schedule from the local database
        ArrayList<ScheduleData> now_playing_program = db.getProgramScheduleToday(dayofWeek);
        //Set up the ViewFlipper using the fetched data
        boolean present = false;
        int index = 0;
        // A null or empty schedule leaves the flipper's current children and flipping state as
        // they were.
        if(now_playing_program != null && now_playing_program.size() > 0){
            //One child view per scheduled program; a resume replaces the children of the last one
            view_flipper.removeAllViews();
            for(int i = 0; i < now_playing_program.size(); i++){
                //Get Index of item where the program is "Now Playing" <is_now_playing = true;>
                if(now_playing_program.get(i).getIsNowPlaying() == true){
                    present = true;
                    index = i;
                }
                // The image field ends up pointing at the last child added.
                image = new CustomImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageResource(now_playing_program.get(i).getImage());
                view_flipper.addView(image);
            }
            // With a program on air the flipper stays on it; otherwise index is still 0 and the
            // flipper starts at the first image and advances every 5000 ms.
            if(present == true){
                //Set to Parsed Item Index
                view_flipper.setDisplayedChild(index);
                //Prevent the View to Flip
                view_flipper.stopFlipping();
            } else {
                //Proceed with Default Configuration
                view_flipper.setDisplayedChild(index);
                view_flipper.setFlipInterval(5000);
                view_flipper.startFlipping();
            }
        } else {
            //No schedule available
            ArrayList<ScheduleData> default_load = new ArrayList<>();
        }
        db.close();
    }

    /**
     * Single click handler for the screen's buttons. The MyService intent is built up front so
     * play and stop address the same service component.
     */
    public void onClicked(View v) {
        final Intent intent = new Intent(getApplicationContext(), MyService.class);
        switch (v.getId()) {
            case R.id.play_btn:
                try {
                    // Streaming is left to MyService, which receives the stream address as the
                    // "audio_url" extra; with no connection only a toast is shown and the button
                    // keeps its icon.
                    if(Util.checkConnection(MainActivity.this)) {
                        overlay_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        play_btn.setImageResource(R.drawable.btn_pause_selector);
                        String audio_url = "http://http.yourmuze.com/play/dzem2/dzemplayer-vorbis.ogg";
                        intent.putExtra("audio_url", audio_url);
                        startService(intent);
                    } else {
                        Toast.makeText(MainActivity.this, "Please make sure that internet connection is OK, then try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.stop_btn:
                stopService(intent);
                break;
            case R.id.btn_video_stream:
                try{
                    // mMediaPlayer is set only by playAudio; when it is null the video screen
                    // opens directly, otherwise the player is released first. Only the playing
                    // branch also resets the play icon.
                    if(mMediaPlayer == null){
                        view_flipper.stopFlipping();
                        startActivity(new Intent(MainActivity.this, Teleradyo.class));
                    } else {
                        if(mMediaPlayer.isPlaying()){
                            view_flipper.stopFlipping();
                            stopStreaming();
                            play_btn.setImageResource(R.drawable.btn_play_selector);
                            startActivity(new Intent(MainActivity.this, Teleradyo.class));
                        } else if(!mMediaPlayer.isPlaying()){
                            view_flipper.stopFlipping();
                            stopStreaming();
                            startActivity(new Intent(MainActivity.this, Teleradyo.class));
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.exit_btn:
                showExitDialog();
                break;
            case R.id.main_fb_btn:
                // The share dialog opens right after the login request, without waiting for the
                // login result.
                LoginManager.getInstance().logInWithReadPermissions(
                        this,
                        Arrays.asList("public_profile", "user_friends",
                                "email", "user_location", "user_likes",
                                "user_birthday", "user_about_me",
                                "read_custom_friendlists", "user_tagged_places"));
                facebookShare();
                break;
            case R.id.main_twitter_btn:
                twitterShare();
                break;
            case R.id.main_instagram_btn:
                //Pick an image from the gallery
                shareInstagramFromGallery();
                break;
            case R.id.main_msg_btn:
                //sms pop-up
                msgShare();
                break;
            case R.id.main_share_btn:
                // animate() starts on its own: the button row slides down by its own height and
                // fades out over 300 ms while the share panel fades in to its resting place;
                // main_up_btn runs the reverse and swaps the enabled states back.
                share_layout.animate()
                    .translationY(share_layout.getHeight())
                    .alpha(0.0f)
                    .setDuration(300);
                sharePlugin.animate()
                    .alpha(1.0f)
                    .translationY(0);
                fb.setEnabled(true);
                twitter.setEnabled(true);
                instagram.setEnabled(true);
                sms.setEnabled(true);
                share.setVisibility(View.INVISIBLE);
                share.setEnabled(false);
                break;
            case R.id.main_up_btn:
                share_layout.animate()
                        .alpha(1.0f)
                        .translationY(0);
                sharePlugin.animate()
                        .translationY(sharePlugin.getHeight())
                        .alpha(0.0f)
                        .setDuration(300);
                share.setVisibility(View.VISIBLE);
                share.setEnabled(true);
                fb.setEnabled(false);
                twitter.setEnabled(false);
                instagram.setEnabled(false);
                sms.setEnabled(false);
                break;
            case R.id.ad_btn_next:
                // Manual navigation stops auto-flipping so the timer does not move away from the
                // chosen image; both animations are set each time because Prev installs the
                // opposite pair.
                if(view_flipper.isFlipping()){
                    view_flipper.stopFlipping();
                }
                this.view_flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_slide));
                this.view_flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_slide));
                view_flipper.showNext();
                break;
            case R.id.ad_btn_prev:
                if(view_flipper.isFlipping()){
                    view_flipper.stopFlipping();
                }
                this.view_flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.back_left_slide));
                this.view_flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.back_right_slide));
                view_flipper.showPrevious();
                break;
            case R.id.main_footer_2:
                // Fifteen taps on the footer within a window that opens at the first tap show the
                // credits; a tap more than 10000 ms after the window opened starts a new window at
                // 1. The check is for exactly 15, so a 16th tap in the same window does not reopen
                // the credits.
                long t = System.currentTimeMillis();
                if (startMillis == 0 || (t - startMillis) > 10000) {
                    startMillis = t;
                    count = 1;
                } else {
                    ++count;
                }
                if (count == 15) {
                    startActivity(new Intent(MainActivity.this, CreditsActivity.class));
                    overridePendingTransition(R.anim.slide_up, R.anim.slide_no_change);
                }
                break;
        }
    }
    /**
     * Hooks mConnReceiver to connectivity-change broadcasts; onDestroy unregisters it and
     * tolerates the IllegalArgumentException raised when it was never registered.
     */
    private void registerReceivers() {
        super.registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    /**
     * LOCAL_AUDIO prepares the network stream asynchronously behind a progress dialog that
     * onPrepared dismisses; RESOURCES_AUDIO plays a bundled raw file at once. If createMediaPlayer
     * returns null, start throws and the outer catch only logs it.
     */
    private void playAudio(Integer media) {
        try {
            switch (media) {
                case LOCAL_AUDIO:
                    path = "http://http.yourmuze.com/play/dzem2/dzemplayer-vorbis.ogg";
                    if (path == "")
                        return;
                    progress = new ProgressDialog(this);
                    progress.setMessage("Please Wait . . .");
                    progress.show();
                    // The prepared listener is set before prepareAsync so the ready callback
                    // cannot be missed.
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.setDataSource( path );
                    mMediaPlayer.prepareAsync();
                    break;
                case RESOURCES_AUDIO:
                    mMediaPlayer = createMediaPlayer(this, R.raw.test_cbr);
                    mMediaPlayer.start();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
    }
    /**
     * Called when the asynchronous prepare finishes: the waiting dialog is closed and playback
     * starts; the second check starts it again only if it is still not playing.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (progress != null && progress.isShowing()){
            progress.dismiss();
        }
        mMediaPlayer.start();
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }
    /**
     * Returning false tells MediaPlayer the error is not handled, which makes it go on to call its
     * OnCompletionListener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        progress.dismiss();
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        progress.dismiss();
    }
    /**
     * Raw resources live inside the package, so the player is given the descriptor with its start
     * offset and length rather than a path. prepare is synchronous, so the returned player can
     * start at once; any of the three caught exceptions yields null.
     */
    public MediaPlayer createMediaPlayer(Context context, int resId) {
        AssetFileDescriptor afd;
        try {
            afd = context.getResources().openRawResourceFd(resId);
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
            afd.close();
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException e) {
            Log.e(TAG, "create failed:", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "create failed:", e);
        } catch (SecurityException e) {
            Log.e(TAG, "create failed:", e);
        }
        return null;
    }
    /**
     * On each connectivity broadcast, starts the in-activity stream whenever Wi-Fi or mobile data
     * is available, creating a new player through playAudio each time.
     */
    BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean active;
            // Check Connectivity
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            // From Android M the receiver checks Wi-Fi and mobile separately and starts playback
            // if either is connected or connecting; older versions look only at the active
            // network's type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // && binds tighter than ||, so this reads as (Wi-Fi usable) or (mobile usable).
                active = (networkInfo != null && networkInfo.isConnectedOrConnecting() || mobile != null && mobile.isConnectedOrConnecting());
                if (active) {
                    play_btn.setImageResource(R.drawable.btn_pause_selector);
                    overlay_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    playAudio(LOCAL_AUDIO);
                    Log.e(TAG, "playAudio(LOCAL_AUDIO)");
                }
            } else {
                NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                // With no active network nothing happens; a network of another type gets the
                // connection toast.
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        play_btn.setImageResource(R.drawable.btn_pause_selector);
                        overlay_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        playAudio(LOCAL_AUDIO);
                        Log.e(TAG, "playAudio(LOCAL_AUDIO)");
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        play_btn.setImageResource(R.drawable.btn_pause_selector);
                        overlay_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        playAudio(LOCAL_AUDIO);
                        Log.e(TAG, "playAudio(LOCAL_AUDIO)");
                    } else {
                        Toast.makeText(context, "Please make sure that internet connection is OK, then try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    /**
     * Releases the player and clears the field so later null checks treat it as gone; a second
     * call does nothing.
     */
    private void stopStreaming(){
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    /** Facebook Share Integration **/

    public void facebookShare() {
        // Uses the native share dialog when it can show link content; otherwise, or on any
        // exception, the page is opened in the web sharer through a browser intent.
        try {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle("DZEM 954Khz (Ang Tinig ng Katotohanan)")
                        .setContentDescription(
                                "Created by Example Broadcasting Network Inc (EBNI), " +
                                        "and maintained through the support of the Sample Volunteer Developers Group (SVDG).")
                        .setContentUrl(Uri.parse("https://www.facebook.com/ExampleStationPage"))
                        .build();

                shareDialog.show(linkContent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://m.facebook.com/sharer.php?u=https://www.facebook.com/ExampleStationPage"));
                startActivity(intent);
            }
        } catch(Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://m.facebook.com/sharer.php?u=https://www.facebook.com/ExampleStationPage"));
            startActivity(intent);
        }
    }
	/** Facebook Share Integration **/

    /** Twitter SDK Integration **/
    public void twitterShare(){

        isConnected();

        // Resource Uri built from the package name and the icon's resource id, attached as the
        // tweet's image.
        myimageUri =  Uri.parse("android.resource://" + getPackageName() + "/" + R.mipmap.norneza_icon);

        try {
            // Authorization completes later through onActivityResult; on success the account is
            // verified and the timeline screen opens, while both failure paths do nothing.
            client.authorize(this, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> twitterSessionResult) {
                    twitter_name		= twitterSessionResult.data.getUserName();
                    twitter_id			= twitterSessionResult.data.getUserId()+ "";

                    AccountService accountService = TwitterCore.getInstance().getApiClient().getAccountService();

                    // verifyCredentials takes entities first and email second; both are off, so
                    // the verified user carries neither.
                    Boolean includeEmail = false;
                    Boolean includeEntities = false;

                    accountService.verifyCredentials(includeEntities, includeEmail,
                            new Callback<User>() {
                                @Override
                                public void success(Result<User> userResult) {
                                    Intent myIntent = new Intent(MainActivity.this, NorneZaTimeline.class);
                                    MainActivity.this.startActivity(myIntent);
                                }

                                @Override
                                public void failure(TwitterException exception) {
                                }
                            });
                }

                @Override
                public void failure(TwitterException exception) {
                }
            });

            // The composer opens straight after authorize starts, not after it finishes; if
            // building it with the image throws, it opens again with text only.
            new TweetComposer.Builder(this)
                    .image(myimageUri)
                    .text("Now listening to @example_station via NorneZa Live Streaming App #NorneZa #DZEM954KHz #NORNEZALiveStreaming")
                    .show();
        } catch (Exception e) {
            new TweetComposer.Builder(this)
                    .text("Now listening to @example_station via NorneZa Live Streaming App #NorneZa #DZEM954KHz #NORNEZALiveStreaming")
                    .show();
        }
    }
    /** Twitter SDK Integration **/

    /** Instagram SDK Integration **/
    private void shareInstagramFromGallery() {
        // Opens a chooser for any image; the pick returns through onActivityResult under
        // RESULT_LOAD_IMG.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), RESULT_LOAD_IMG);
    }
    private void shareInstagram(Uri uri) {
        Log.e("SHARE","INSTAGRAM");
        Intent shareIntent = new Intent();
        PackageManager pm = getPackageManager();
        // A launch intent exists only when Instagram is installed, which decides between sending
        // the image to it and opening its store page.
        Intent launchIntent = pm.getLaunchIntentForPackage("com.instagram.android");
        if (launchIntent != null) {
            // Create the new Intent using the 'Send' action.
            shareIntent = new Intent(Intent.ACTION_SEND);
            // Set the MIME type
            shareIntent.setType(type);
            // Add the URI to the Intent.
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, captionText);

            // Restricting the send intent to the Instagram package skips the system share chooser.
            shareIntent.setPackage("com.instagram.android");
            startActivity(shareIntent);
        } else {
            Intent appPage = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the store page open in its own task.
            appPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appPage.setData(Uri.parse("market://details?id=com.instagram.android"));
            startActivity(appPage);
        }
    }
    /** Instagram SDK Integration **/

    /** SMS **/
    public void msgShare() {
        try {
            // A VIEW intent with the mms-sms type and an sms_body extra opens the messaging app
            // with the text filled in; any failure to launch shows a toast instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Message Text here
            intent.putExtra(
                    "sms_body",
                    "Now listening to NorneZa DZEM954KHz NORNEZALiveStreaming."
                            + "\n\nDownload the NorneZa Android Application on "
                            + "http://play.google.com/store/apps/details?id=com.norneza.incradioapp or market://details?id=com.norneza.incradioapp");
            intent.setType("vnd.android-dir/mms-sms");

            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "SMS failed, please try again later.", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }
    /** SMS **/

    public boolean onTouchEvent(MotionEvent event){
        // Touches outside the flipper also feed the detector; its result is ignored and normal
        // activity handling continues.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    /**
     * Treats a horizontal fling of more than 100 pixels as navigation, ignoring velocity; a fling
     * from x=400 to x=250 covers 150 pixels leftward and shows the next image, while the reverse
     * shows the previous one.
     */
    class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 100;
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
                    if(view_flipper.isFlipping()){
                        view_flipper.stopFlipping();
                    }
                    MainActivity.this.view_flipper.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.right_slide));
                    MainActivity.this.view_flipper.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.left_slide));
                    view_flipper.showNext();
                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                    if(view_flipper.isFlipping()){
                        view_flipper.stopFlipping();
                    }
                    MainActivity.this.view_flipper.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.back_left_slide));
                    MainActivity.this.view_flipper.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.back_right_slide));
                    view_flipper.showPrevious();
                    return true;
                }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * Claims every down event so the detector treats the gesture as handled from its start.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(R.layout.exit_modal);
        ImageView yesButton = (ImageView) dialog.findViewById(R.id.btn_yes);
        ImageView noButton = (ImageView) dialog.findViewById(R.id.btn_no);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog before finish keeps its window from outliving the activity.
                dialog.dismiss();
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Posts a notification whose tap goes to the home screen; the fixed id 0 makes repeated calls
     * replace the same notification, and FLAG_UPDATE_CURRENT reuses the same pending intent with
     * the latest extras.
     */
    public void showNotification() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending_intent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Resources resource = this.getResources();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MainActivity.this);

        Notification notification = builder.setTicker(resource.getString(R.string.notification_title))
                .setSmallIcon(R.mipmap.norneza_icon)
                .setContentTitle(resource.getString(R.string.notification_title))
                .setContentIntent(pending_intent).build();

        NotificationManager notification_manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification_manager.notify(0, notification);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is only logged so the trackers are still stopped.
            unregisterReceiver(mConnReceiver);
        } catch (IllegalArgumentException e){
            Log.e(TAG, "unregisterReceiver failed:", e);
        }
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook and Twitter handlers first; each acts only on results
        // belonging to its own flows.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        client.onActivityResult(requestCode,resultCode,data);

        // A cancelled pick or a missing result intent skips Instagram sharing.
        if(requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && data != null){
            shareInstagram(data.getData());
        }
    }
    private boolean isConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null and therefore false; a network that is still connecting
        // already counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
