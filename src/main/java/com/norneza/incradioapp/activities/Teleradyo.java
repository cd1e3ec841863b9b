/*
 * Plays a live video stream from a fixed URL on a SurfaceView through a MediaPlayer, with overlay
 * controls and share buttons laid over it. Control runs from surfaceCreated into playVideo, which
 * builds a fresh player and prepares it asynchronously; playback starts only after both onPrepared
 * and onVideoSizeChanged have set their flags, and onInfo pauses and resumes around buffering.
 * onPause and onDestroy release the player and reset those flags, after which the pause button
 * registers a connectivity receiver that restarts the stream. The share buttons lead to a Facebook
 * login and share dialog, Twitter authorization and a tweet composer, a gallery picker whose
 * result goes to Instagram, or an SMS composer. onActivityResult hands every result to the
 * Facebook and Twitter SDKs before it checks for the gallery pick.
 */
package com.norneza.incradioapp.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.util.Util;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the listener for touch, animation, surface and player events, so every
 * callback below reads and writes the same player, flags and views.
 */
public class Teleradyo extends Activity implements View.OnTouchListener, Animation.AnimationListener,
        SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener {

    private static final String MEDIA = "media";
    /**
     * Media code passed by every caller of playVideo; with it, playVideo resets the stream path
     * before preparing.
     */
    private static final int STREAM_VIDEO = 5;
    private static final String TAG = "MediaPlayer";
    /**
     * Request code for the gallery picker; onActivityResult matches it to route the chosen image
     * to Instagram.
     */
    private static int RESULT_LOAD_IMG = 1;
    /**
     * onTouch posts this on each ACTION_DOWN with a 1000 ms delay, so the credits screen opens one
     * second after a touch begins.
     */
    Runnable mLongPressed = new Runnable() {
        public void run() {
            Intent i = new Intent(Teleradyo.this, CreditsActivity.class);
            startActivity(i);
        }
    };
    String type = "image/*";
    String filename = "/myPhoto.jpg";
    String mediaPath = Environment.DIRECTORY_DCIM;
    /**
     * Sent as EXTRA_TEXT with the image when shareInstagram targets the Instagram package.
     */
    String captionText = "<< media caption >>";
    private GestureDetector mGestureDetector;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    /**
     * Data source handed to MediaPlayer.setDataSource in playVideo, which reassigns it when given
     * STREAM_VIDEO.
     */
    private String videoStream_path = "http://stream.example/i/live_1/master.m3u8";
    /**
     * Filled by onVideoSizeChanged and applied in startVideoPlayback through setFixedSize;
     * doCleanUp sets both sizes back to 0.
     */
    private int video_height;
    private int video_width;
    private CircleProgressBar video_progress;
    private VideoView video_stream;
    /**
     * Playback starts only when both flags are true. Each of onPrepared and onVideoSizeChanged
     * sets its own flag and then checks both, so whichever arrives second starts the video, in
     * either order.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    private View header_layout;
    private View footer_layout;
    private Animation showLayout;
    private Animation hideLayout;
    private Bundle extras;
    private View play_layout;
    private LinearLayout share_layout;
    /**
     * Created with the activity on the main thread; it runs mLongPressed there.
     */
    final Handler handler = new Handler();
    private ImageView play_button;
    private ImageView pause;
    /**
     * Tap counter for the footer, paired with startMillis, the time of the first tap in the
     * current 10 second window.
     */
    private int count = 0;
    private long startMillis = 0;
    private String birthday;
    private String location;
    private String gender;
    private String email_id;
    private String fb_name;
    private String fb_fullname;
    private String fb_id;
    private String about;
    private String custom_friendlists;
    private String likes;
    private String posts;
    private String publish_actions;
    private String status;
    private String tagged_places;
    private String user_friends;
    private String user_hometown;
    //Twitter vars
    private String twitter_name;
    private String twitter_fullname;
    private String twitter_id;
    /**
     * Receives results through onActivityResult, which the authorize callback in twitterShare
     * depends on.
     */
    private TwitterAuthClient client;
    private String twitter_email;
    private String twitter_screenName;
    private String twitter_location;
    private Uri uri;
    /**
     * Shared by the login callback and the share dialog callback; onActivityResult must forward
     * results to it or neither callback fires.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private AccessToken accessToken;
    private ProfileTracker profileTracker;
    private AccessTokenTracker accessTokenTracker;
    /**
     * Image attached to the tweet: an android.resource URI for the app's launcher icon, built in
     * twitterShare.
     */
    private Uri myimageUri;

    /**
     * Builds the UI and the player listeners, sets up the Facebook login and share callbacks, and
     * logs the signing key hash. Playback does not start here; it waits for the surface callback
     * registered below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teleradyo);

        extras = getIntent().getExtras();
        //Facebook vars
        birthday = "";
        location = "";
        gender = "";
        email_id = "";
        fb_fullname = "";
        fb_name = "";
        fb_id = "";
        //twitter vars
        twitter_screenName = "";
        twitter_location = "";
        twitter_email = "";
        twitter_fullname = "";
        twitter_name = "";
        twitter_id = "";

        client = new TwitterAuthClient();

        // hideLayout fades the controls; its listener is this activity, whose onAnimationEnd sets
        // the views to GONE once the fade ends.
        hideLayout = AnimationUtils.loadAnimation(this, R.anim.disappearing);
        hideLayout.setAnimationListener(this);

        pause = (ImageView) findViewById(R.id.pause_btn);
        // The pause control stays hidden until the video is tapped.
        pause.setVisibility(View.INVISIBLE);
        surfaceView = (SurfaceView) findViewById(R.id.teleradyo);

        // The surface becomes clickable only in onPrepared, once the player is ready.
        surfaceView.setClickable(false);
        surfaceView.requestFocus();
        surfaceHolder = surfaceView.getHolder();
        // Registering this activity as the holder callback is what triggers playVideo when the
        // surface is created.
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Placeholder player with listeners but no data source; playVideo releases it and builds
        // the one that actually plays.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);

        mediaPlayer.setScreenOnWhilePlaying(true);

        play_layout = findViewById(R.id.play_layout);
        header_layout = findViewById(R.id.header_layout);
        footer_layout = findViewById(R.id.main_footer_2);

        share_layout = (LinearLayout) findViewById(R.id.share_plugin);
        // The share panel starts fully transparent; the share and up buttons animate it in and
        // out.
        share_layout.setAlpha(0);

        video_progress = (CircleProgressBar) findViewById(R.id.searching);
        video_progress.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.white, android.R
                .color.holo_red_light);

        // The SDK is initialized before the callback manager, LoginManager and ShareDialog are
        // used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // If no current profile is available, id and names keep their empty
                        // defaults.
                        Profile profile = Profile.getCurrentProfile();
                        if (profile != null) {
                            fb_id = profile.getId();
                            fb_name = profile.getFirstName();
                            fb_fullname = profile.getName();
                        }

                        // Asks the Graph API for the logged-in user's own record, using the token
                        // that the login has just set.
                        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // A failed request has no object; the fields keep their defaults.
                                        if (object == null) {
                                            return;
                                        }
                                        try {
                                            // getString throws when a key is absent; if "email" is
                                            // missing, the catch skips "gender" too, and both keep
                                            // their previous values.
                                            email_id = object.getString("email");
                                            gender = object.getString("gender");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        // The profile request answers only the fields that it asks for.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "email,gender");
                        request.setParameters(parameters);
                        // Runs in the background; email and gender are filled only when
                        // onCompleted fires, after onSuccess has already returned.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });

        // Both trackers begin tracking when constructed and are stopped in onDestroy; their
        // callbacks do nothing.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
            }
        };
        // If the access token is available already assign it.
        accessToken = AccessToken.getCurrentAccessToken();

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {
            }
        };

        // Registered on the same callbackManager as the login, so one onActivityResult forward
        // serves both.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException e) {
                    }
                });

        // For each signature the package is signed with, the SHA-1 digest is Base64-encoded and
        // logged under "KeyHash:". Both exceptions are swallowed, so a failure only means the log
        // line is missing.
        try {
            // Print out the key hash
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.norneza.incradioapp",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(),
                        Base64.DEFAULT));

            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Starts the stream on a new player, releasing the one before. doCleanUp clears the size and
     * ready flags first, so playback begins only after this player reports both onPrepared and
     * onVideoSizeChanged.
     */
    private void playVideo(Integer Media) {
        doCleanUp();
        releaseMediaPlayer();
        try {

            // With any other code the current videoStream_path is reused unchanged.
            if (Media == STREAM_VIDEO) {
                videoStream_path = "http://stream.example/i/live_1/master.m3u8";
                if (videoStream_path == "") {
                    return;
                }
            }
            mediaPlayer = new MediaPlayer();

            // Data source and display must be set before prepareAsync. An IOException from
            // setDataSource is logged, and the listeners below are never attached to that player.
            mediaPlayer.setDataSource(videoStream_path);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();

            // Listeners are attached after prepareAsync; the player delivers events through the
            // calling thread's looper, so onPrepared cannot run before this method returns.
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // Makes the hardware volume keys adjust the music stream that the video's audio plays
            // on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

        } catch (IOException e) {
            Log.e(TAG, "error" + e.getMessage(), e);
        }

    }

    /**
     * Routes clicks by view id: the video tap, the exit, share and panel buttons, the pause
     * toggle, and the footer tap counter.
     */
    public void onClicked(View v) {
        int id = v.getId();

        switch (id) {
            // Shows the header, footer and pause control, then hideLayouts fades them out eight
            // seconds later.
            case R.id.teleradyo: // pag-tap sa video screen
                header_layout.setVisibility(View.VISIBLE);
                footer_layout.setVisibility(View.VISIBLE);
                pause.setVisibility(View.VISIBLE);
                hideLayouts();
                break;
            // Stops the player only if it is playing, then finishes; releasing it is left to
            // onPause and onDestroy.
            case R.id.btn_audio_stream:
                try {
                    if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                        finish();
                    } else {
                        mediaPlayer.stop();
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case R.id.visual_fb_btn:
                // facebook share
                LoginManager.getInstance().logInWithReadPermissions
                        (this, Arrays.asList
                                ("public_profile", "user_friends", "email", "user_location",
                                        "user_likes", "user_birthday", "user_about_me",
                                        "read_custom_friendlists",
                                        "user_tagged_places"));
                facebookShare();
                break;
            case R.id.visual_twitter_btn:
                // twitter share
                twitterShare();
                break;
            case R.id.visual_instagram_btn:
                //  instagram share
                shareInstagramFromGallery();
                break;
            case R.id.visual_msg_btn:
                // message share
                msgShare();
                break;
            case R.id.visual_up_btn:
                // Reverses the share button: the play panel fades back to its place, and the share
                // panel slides down by its own height and fades over 300 ms.
                play_layout.animate().alpha(1.0f).translationY(0);
                share_layout.animate().translationY(share_layout.getHeight()).alpha(0).setDuration(300);
                break;
            case R.id.visual_share_btn:
                // Slides the play panel down by its own height and fades it over 300 ms while the
                // share panel fades in at its resting place.
                play_layout.animate().translationY(play_layout.getHeight()).alpha(0).setDuration(300);
                share_layout.animate().alpha(1.0f).translationY(0);
                break;
            case R.id.pause_btn:
                try {
                    // With a connection but no player, which is the state after onPause released
                    // it, the connectivity receiver is registered to restart the stream; otherwise
                    // the button toggles pause and play and swaps its icon to show the next
                    // action.
                    if (Util.checkConnection(this)) {
                        if (mediaPlayer == null) {
                            registerReceivers();
                        } else if (mediaPlayer.isPlaying()) {
                            pause.setImageResource(R.drawable.btn_play_selector);
                            mediaPlayer.pause();
                        } else {
                            pause.setImageResource(R.drawable.btn_pause_selector);
                            mediaPlayer.start();
                        }
                    } else {
                        Toast.makeText(Teleradyo.this, "Please make sure that internet connection is OK,"
                                + " then try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.main_footer_2:
                // Taps counted within 10000 ms of the first tap. Example: a first tap at t sets
                // count to 1, taps up to t+10000 raise it, and the 15th opens the credits. Later
                // taps in that window pass 15 and do not reopen them. A tap after the window
                // starts again at 1.
                long time = System.currentTimeMillis();

                if (startMillis == 0 || (time - startMillis > 10000)) {
                    startMillis = time;
                    count = 1;
                } else {
                    count++;
                }
                if (count == 15) {
                    Intent intent = new Intent(Teleradyo.this, CreditsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up, R.anim.slide_no_change);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the native share dialog when it can show link content; otherwise, or on any exception,
     * it opens the web sharer URL in a browser.
     */
    public void facebookShare() {

        try {

            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle("EXMP 999Khz (Ang Tinig ng Katotohanan)")
                        .setContentDescription(
                                "Created by Example Broadcasting Network Inc (EBNI), " +
                                        "and maintained through the support of the Example Technology " +
                                        "Volunteers Group (ETVG).")
                        .setContentUrl(Uri.parse("https://www.facebook.com/ExampleRadio"))
                        .build();
                shareDialog.show(linkContent);
            } else {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("https://m.facebook.com/sharer.php?u=https://www.facebook.com/ExampleRadio"));
                startActivity(intent2);
            }
        } catch (Exception ex) {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            facebookIntent.setData(Uri.parse("https://m.facebook.com/sharer.php?u=https://www.facebook.com/ExampleRadio"));
            startActivity(facebookIntent);
        }
    }


    /**
     * Starts Twitter authorization and, without waiting for it, shows the tweet composer with the
     * icon and text, so both run at the same time.
     */
    public void twitterShare() {

        isConnected();
        String imagePath = "android.resource://" + getPackageName() + "/" + R.mipmap.norneza_icon;
        myimageUri = Uri.parse(imagePath);
        try {
            // On success it stores the user name and id, then verifies the credentials and opens
            // NorneZaTimeline only if verification succeeds; both failure callbacks do nothing.
            client.authorize(Teleradyo.this, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    twitter_name = result.data.getUserName();
                    twitter_id = "" + result.data.getUserId();

                    TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(false, false, new Callback<User>() {
                        @Override
                        public void failure(TwitterException e) {

                        }

                        @Override
                        public void success(Result<User> result) {

                            Intent intent = new Intent(Teleradyo.this, NorneZaTimeline.class);
                            startActivity(intent);

                        }
                    });
                }

                @Override
                public void failure(TwitterException e) {

                }
            });

            TweetComposer.Builder builder = new TweetComposer.Builder(Teleradyo.this)
                    .image(myimageUri)
                    .text("Now listening to @ExampleRadio via ExampleRadio Live Streaming App #ExampleRadio #EXMP999KHz #ExampleRadioLiveStreaming");
            builder.show();
        } catch (Exception ex) {
            // If authorize or the composer throws, the composer is retried with shorter text and
            // the same image.
            TweetComposer.Builder builder = new TweetComposer.Builder(Teleradyo.this)
                    .image(myimageUri)
                    .text("Now listening to #ExampleRadio #EXMP999KHz #ExampleRadioLiveStreaming");
            builder.show();
        }
    }

    /**
     * Opens a chooser for any image; the pick comes back to onActivityResult under
     * RESULT_LOAD_IMG.
     */
    private void shareInstagramFromGallery() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select Picture"), RESULT_LOAD_IMG);
    }

    /**
     * A non-null launch intent means Instagram is installed; the image and caption are then sent
     * straight to that package with ACTION_SEND. Otherwise the Play Store page for Instagram opens
     * in a new task.
     */
    private void shareInstagram(Uri uri) {
        Log.e("SHARE", "INSTAGRAM");
        PackageManager pm = getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage("com.instagram.android");
        if (launchIntent != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, captionText);
            shareIntent.setPackage("com.instagram.android");
            startActivity(shareIntent);
        } else {
            Intent intentMarketStore = new Intent(Intent.ACTION_VIEW);
            intentMarketStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMarketStore.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
            startActivity(intentMarketStore);
        }

    }

    /**
     * Opens the messaging app with a prefilled body by using the SMS directory MIME type. If no
     * activity handles it, startActivity throws, and the user gets a toast instead.
     */
    public void msgShare() {

        try {
            Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
            sharingIntent.putExtra("sms_body", "Now listening to ExampleRadio EXMP999KHz" +
                    " ExampleRadioLiveStreaming.\n\nDownload the ExampleRadio Android Application on " +
                    "http://play.google.com/store/apps/details?id=com.norneza.incradioapp" +
                    " or market://details?id=com.norneza.incradioapp");
            sharingIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sharingIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "SMS failed, please try again later.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * Returns true, so every event reaching this listener is consumed; only ACTION_DOWN schedules
     * the credits runnable.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            handler.postDelayed(mLongPressed, 1000);

        }

        return true;
    }


    /**
     * Does not call super; it stops a playing stream and finishes, leaving the release to onPause
     * and onDestroy.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                finish();
            } else {
                mediaPlayer.stop();
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Runs when hideLayout ends; the views stay GONE until the next video tap makes them visible
     * again.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        header_layout.setVisibility(View.GONE);
        footer_layout.setVisibility(View.GONE);
        pause.setVisibility(View.GONE);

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
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion Called");

    }

    /**
     * Hides the spinner, marks the player ready and starts playback if the size is already known;
     * the surface accepts clicks only from here on.
     */
    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        Log.d(TAG, "onPrepared called");
        if ((video_progress != null) && video_progress.isEnabled()) {
            video_progress.setVisibility(View.INVISIBLE);
        }
        mIsVideoReadyToBePlayed = true;
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
        surfaceView.setClickable(true);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A 0 width or height is logged and ignored, so playback keeps waiting for a later
        // non-zero size report.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width" + width + ") or height(" + height + ")");
            return;
        } else {
            mIsVideoSizeKnown = true;
            video_width = width;
            video_height = height;
            if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
                startVideoPlayback();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    /**
     * Each time the surface is created, a new player starts the stream, since playVideo releases
     * any earlier one.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        playVideo(STREAM_VIDEO);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {


    }

    /**
     * Release comes first, then the reset; mediaPlayer is null afterwards, which sends the pause
     * button down its receiver path.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseMediaPlayer();
        doCleanUp();
    }

    /**
     * Releases the player, unregisters the receiver if it was registered, and stops both Facebook
     * trackers.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        releaseMediaPlayer();
        doCleanUp();
        try {
            // Throws when the pause button never registered the receiver.
            unregisterReceiver(mConnReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "unregisterReceiver failed:", e);
        }
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();

    }

    /**
     * Nulling the field is what the null checks in onClicked, onBackPressed and the pause button
     * rely on to tell that there is no live player.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

    /**
     * Clears the stored size and both readiness flags so the next player must report both again
     * before startVideoPlayback runs.
     */
    private void doCleanUp() {
        video_width = 0;
        video_height = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;


    }

    /**
     * Sizes the surface buffer to the reported video size, starts playback and schedules the
     * controls to fade out.
     */
    private void startVideoPlayback() {
        surfaceHolder.setFixedSize(video_width, video_height);
        mediaPlayer.start();

        hideLayouts();

    }

    /**
     * Results go first to the Facebook callback manager and the Twitter auth client, so their
     * login and share callbacks fire, and only then is the gallery pick checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        client.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a code other than RESULT_OK or no data, and nothing is shared.
        if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) {
            Uri imageUri = data.getData();
            shareInstagram(imageUri);
        }
    }

    /**
     * When buffering starts during playback, the player pauses and shows the spinner; when it
     * ends, playback resumes and the spinner is removed. Returning true marks the info event as
     * handled.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mediaPlayer.start();
                video_progress.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    video_progress.setVisibility(View.VISIBLE);
                }
                break;
        }
        return true;
    }

    /**
     * A background thread sleeps 8000 ms and then posts the fade to the UI thread, where views
     * must be changed. Each call starts its own thread, so repeated taps schedule repeated fades.
     */
    private void hideLayouts() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(8000);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            header_layout.startAnimation(hideLayout);
                            footer_layout.startAnimation(hideLayout);
                            pause.startAnimation(hideLayout);

                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // method to reconnect on every network changes
    private void registerReceivers() {
        // Listens for connectivity change broadcasts and hands them to mConnReceiver.
        super.registerReceiver(mConnReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

    }

    /**
     * Restarts the stream when a network is up. On API 23 and later it checks the Wi-Fi and mobile
     * entries one by one; earlier versions check only the type of the active network. Example: on
     * an older device whose active network is neither Wi-Fi nor mobile, a toast is shown, and with
     * no active network nothing happens.
     */
    BroadcastReceiver mConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConn = false;
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Check for WiFi
                NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null && info.isConnectedOrConnecting()) {
                    isConn = true;
                }

                //Check for mobile data
                info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null && info.isConnectedOrConnecting()) {
                    isConn = true;
                }

                if (isConn) {
                    pause.setImageResource(R.drawable.btn_pause_selector);
                    // playVideo releases the current player first, so each qualifying broadcast
                    // restarts the stream from a new player.
                    playVideo(STREAM_VIDEO);

                }

            } else {
                NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    // if connected to wifi
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        pause.setImageResource(R.drawable.btn_pause_selector);
                        playVideo(STREAM_VIDEO);

                        // if connected to mobile data
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        pause.setImageResource(R.drawable.btn_pause_selector);
                        playVideo(STREAM_VIDEO);
                    } else {
                        Toast.makeText(context, "Please make sure that internet connection is OK,"
                                + " then try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    //network connectivity checker
    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

}
