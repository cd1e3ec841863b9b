/*
 * Plays a live video stream on a SurfaceView through a MediaPlayer, with a chat-style comment feed
 * stored on Parse beside it. Surface creation starts the stream, but playback begins only when
 * onPrepared and onVideoSizeChanged have both set their flags and the fragment is visible to the
 * user. Buffering info events pause and resume the player. RemoteDataTask builds the adapter over
 * the shared mComments list. A handler then polls every five seconds for the newest `limit`
 * comments, and scrolling to the end raises that limit by 20. Sending waits five seconds and needs
 * a user name saved under "userKey"; pausing or destroying the page releases the player and resets
 * the readiness flags.
 */
package com.norneza.incradioapp.revamp.menus;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.google.android.material.snackbar.Snackbar;
import com.norneza.incradioapp.NorneZa;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.adapters.CommentListAdapter;
import com.norneza.incradioapp.revamp.models.Comments;
import com.norneza.incradioapp.revamp.utils.Utilities;
import com.norneza.incradioapp.revamp.visualizer.VisualizerView;
import com.norneza.incradioapp.util.Util;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is itself the surface callback and every player listener, so setUpSurfaceView and
 * playVideo pass `this` to the holder and the player.
 */
public class Live_Video extends Fragment implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "Live_Video";
    String sender;
    /**
     * Selector passed to playVideo; the switch there has only this case.
     */
    private static final int STREAM_VIDEO = 5;
    private static Handler handler = new Handler();
    /**
     * video_width and video_height are set by onVideoSizeChanged, zeroed by doCleanUp, and applied
     * to the surface in startVideoPlayback.
     */
    private int video_width, video_height, mediaFileLenghtInMilliseconds;
    private CircleProgressBar video_buffer;
    MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ImageView fullscreen, pause, audio;
    private RelativeLayout video_layout;
    private SeekBar seekBar;
    private LinearLayout lyt_list_comments, lyt_comment, lyt_write_comment, lyt_media_progress;
    private Context mContext;
    private View view;
    private String live_radio_path = "http://live-stream.example/i/radio_1/master.m3u8";
    /**
     * Both flags must be true before startVideoPlayback runs. onVideoSizeChanged sets this one,
     * onPrepared sets the next, and doCleanUp clears both.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    private Animation hideLayout;
    private CommentListAdapter commentAdapter;
    private ListView commentsList;
    private EditText edt_comment;
    private Button btn_send;
    private Date lastCommentDate;
    /**
     * Backing list of the adapter. Query callbacks clear and refill this same object so
     * notifyDataSetChanged shows the change. RemoteDataTask swaps in a new list before it builds a
     * new adapter over it.
     */
    private ArrayList<Comments> mComments;
    VisualizerView mVisualizerView;
    MediaPlayer mSilentPlayer;
    Utilities utils;
    ProgressDialog mProgressDialog;
    /**
     * Number of newest comments each poll asks for. It starts at 20, and every LoadMoreDataTask
     * adds 20, so after two loads the poll asks for 60.
     */
    private int limit = 20;
    boolean mFirstLoad;
    Toolbar toolbar;
    Handler myHandler = new Handler();
    private boolean isRunning;
    private static List<List<ParseObject>> allObjects = new ArrayList<>();
    RelativeLayout.LayoutParams params;
    /**
     * Milliseconds; used both as the comment poll period and as the delay before a send.
     */
    static final int POLL_INTERVAL = 5000;
    Runnable mRefreshMessagesRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCommentsList();
            // Re-posting itself after each refresh keeps the poll going at a steady five-second
            // gap until onDestroy removes it. Without this line the list would refresh only once.
            myHandler.postDelayed(this, POLL_INTERVAL);
        }
    };
    Runnable mDelayCommentPost = new Runnable() {
        @Override
        public void run() {
            // Runs once for each send click.
            sendMessage();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_live_radio, container, false);

        // Fade animation that hideLayouts plays on the pause button.
        hideLayout = AnimationUtils.loadAnimation(getContext(), R.anim.disappearing);
        hideLayout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mVisualizerView = (VisualizerView) view.findViewById(R.id.visualizer_view);

        pause = (ImageView) view.findViewById(R.id.pause_btn);
        // The button stays hidden until the surface is tapped, and the surface only becomes
        // clickable once onPrepared has run.
        pause.setVisibility(View.INVISIBLE);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Play or pause toggles only while a connection is present. With no player,
                    // the connectivity receiver is registered and restarts the stream.
                    if(Util.checkConnection(getActivity())) {
                        if (mediaPlayer == null) {
                            registerReceivers();
                        }

                        else {
                            // The icon shows what the next tap will do: the play image while
                            // paused, the pause image while playing.
                            if (mediaPlayer.isPlaying()) {
                                pause.setImageResource(R.drawable.btn_play_selector);
                                mediaPlayer.pause();
                            } else {
                                pause.setImageResource(R.drawable.btn_pause_selector);
                                mediaPlayer.start();
                            }
                        }
                    } else {
                        Toast.makeText(getContext(),
                                "Please make sure that internet connection is OK, then try again",
                                Toast.LENGTH_SHORT).show();
                    }
            } catch (Exception e){e.printStackTrace();}
            }
        });

        fullscreen = (ImageView) view.findViewById(R.id.fullscreen);
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // While the comment list is showing, a tap opens VideoActivity; when the list is
               // gone, it restores the portrait layout instead.
               if(lyt_list_comments.getVisibility() != View.GONE){
                    Intent full = new Intent(getContext(), VideoActivity.class);
                    startActivity(full);

                } else {
                   setUpNormalScreen();
               }
            }
        });

        video_buffer = (CircleProgressBar) view.findViewById(R.id.searching);
        // The spinner cycles through these three colours until onPrepared hides it.
        video_buffer.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.white, android.R.color.holo_red_light);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);

        surfaceView = (SurfaceView) view.findViewById(R.id.view_teleradyo);
        utils = new Utilities();
        // Registers this fragment on the surface holder, so surfaceCreated starts the stream once
        // the surface exists.
        setUpSurfaceView();

        video_layout = (RelativeLayout) view.findViewById(R.id.video_stream_layout);

        lyt_media_progress = (LinearLayout) view.findViewById(R.id.progress_layout);

        lyt_list_comments = (LinearLayout) view.findViewById(R.id.list_comments);
        lyt_comment = (LinearLayout) view.findViewById(R.id.layout_comment);
        lyt_write_comment = (LinearLayout) view.findViewById(R.id.layout_write_comment);
        // Tapping the comment bar reveals the write area; every send click hides it again.
        lyt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyt_write_comment.setVisibility(View.VISIBLE);
            }
        });

        mComments = new ArrayList<Comments>();
        commentsList = (ListView)view.findViewById(R.id.list);
        mFirstLoad = true;

        edt_comment = (EditText) view.findViewById(R.id.txt);
        // Adding the multi-line flag to plain text lets a comment wrap over several lines in the
        // field.
        edt_comment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        btn_send = (Button) view.findViewById(R.id.btnSend);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sender is read from preferences at the end of onCreateView. Its default "user"
                // means no name has been stored yet, so the user is asked for one and nothing is
                // posted on this click. The dialog updates the field when it saves a name.
                if (sender.equals("user")){
                    showAlertDialog();
                }

                else {
                    // The post happens five seconds after the click. sendMessage reads the field
                    // at that moment, not at the click, and an empty field then posts nothing.
                    myHandler.postDelayed(mDelayCommentPost, POLL_INTERVAL);
                }
                // Hidden on every click, including the click that only opens the name dialog.
                lyt_write_comment.setVisibility(View.GONE);
                // The analytics event is recorded on every click, whether or not a comment is
                // posted.
                NorneZa.getmInstance().trackEvent("Live Comments", "Post", "NorneZa Live Comments" );

            }

        });

        // The first poll fires five seconds from now. Its callback notifies commentAdapter, which
        // RemoteDataTask creates in onPostExecute.
        myHandler.postDelayed(mRefreshMessagesRunnable, POLL_INTERVAL);
        new RemoteDataTask().execute();

        // The key "userKey" falls back to "user" when no name has been saved.
        SharedPreferences prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Read after the listeners are attached, but before onCreateView returns, so any click
        // handled later sees it. RemoteDataTask also passes it to the adapter.
        sender = prefs.getString("userKey", "user");

        return view;
    }

    /**
     * Shows the comment bar and list again, locks the screen to portrait and brings back the
     * action bar.
     */
    private void setUpNormalScreen() {
        lyt_comment.setVisibility(View.VISIBLE);
        lyt_list_comments.setVisibility(View.VISIBLE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if(isVisible()){
                if(!isVisibleToUser){

                    // fragment not in view
                    if(mediaPlayer != null){
                        mediaPlayer.pause();
                        pause.setImageResource(R.drawable.btn_play_selector);
                    }
                }

                else {

                    // fragment visible
                    if(mediaPlayer != null){
                        mediaPlayer.start();
                        pause.setImageResource(R.drawable.btn_pause_selector);
                    }
                }
            }
        } catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, rebuilding the adapter over a fresh list. On first display this
        // follows the run started in onCreateView.
        new RemoteDataTask().execute();

        // Records an analytics screen view on each resume.
        NorneZa.getmInstance().trackScreenView("ON-AIR");
    }

    private void sendMessage() { //inserting a new comment + date
        // An empty field ends the send here: nothing is saved and the keyboard stays open.
        if (edt_comment.length() == 0) return;
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edt_comment.getWindowToken(), 0);
        final String comment = edt_comment.getText().toString();
        Date dt = new Date();

        SharedPreferences prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Reads the name from the same preferences file and key as onCreateView, with the same
        // "user" default. This local value is the one stored on the comment.
        String sender = prefs.getString("userKey", "user");

        Comments c = new Comments();
        c.setSender(sender);
        c.setComment(comment);
        c.setCommentLong(comment);
        c.setDate(dt);
        // Every comment gets this same fixed value.
        c.setPokelist("poke");
        // Save changes to Parse and refresh our list
        c.saveInBackground(new SaveCallback() {

            @Override
            public void done(ParseException e) {
                // The list is reloaded whether the save succeeded or failed. A failed comment goes
                // back into the field, to be sent again.
                if (e != null) {
                    edt_comment.setText(comment);
                    Toast.makeText(edt_comment.getContext(), "Comment not sent, please try again.", Toast.LENGTH_SHORT).show();
                }
                // Reloading through RemoteDataTask builds a new adapter over a new list, rather
                // than notifying the current one.
                new RemoteDataTask().execute();
            }
        });
        // The field is cleared as soon as the save has been queued. The text has already been
        // copied into the Comments object, and a failed save puts it back.
        edt_comment.setText(null);

    }

    // Asks user to input their username
    private void showAlertDialog() {
        final EditText etUsername = new EditText(getContext());
        // Names are capped at 20 characters as they are typed.
        etUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.alertDialog_title));
        builder.setMessage(getString(R.string.alertDialog_message));
        builder.setView(etUsername);
        // With cancel disabled, back and outside taps do nothing; only a non-blank name closes the
        // dialog.
        builder.setCancelable(false);

        // The empty listener only creates the button. Its handling is replaced after show(),
        // because an AlertDialog button dismisses the dialog by default and getButton returns the
        // button only once the dialog is shown.
        builder.setPositiveButton(
                getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Because this View listener replaces the default click handling, a blank entry leaves the
        // dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = etUsername.getText().toString();
                // Only trimmed text is checked, so a name of spaces is refused, but the untrimmed
                // text is what gets stored.
                Boolean input_null = username.trim().isEmpty();
                if (!input_null) {
                    // Writes to the same "user" preferences file that onCreateView and sendMessage
                    // read, through the application context from FacebookSdk.
                    SharedPreferences.Editor user = FacebookSdk.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                    user.putString("userKey", etUsername.getText().toString());
                    user.commit();
                    user.apply();
                    // Updating the field lets the next send click skip the dialog. The comment
                    // typed before the dialog opened is not posted, so the user must press send
                    // again.
                    Live_Video.this.sender = etUsername.getText().toString();

                    dialog.dismiss();
                } else {
                    // Shown on the fragment's root view, under the dialog.
                    Snackbar.make(view, "Username field cannot be left blank", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Pulls up to 1000 of the newest comments from Parse.
     */
    private void refreshComments() {

        ParseQuery<Comments> query = ParseQuery.getQuery(Comments.class);
        // Results are newest first, and each success clears and refills mComments in place.
        query.setLimit(1000);
        // Order the messages by createdAt.
        query.orderByDescending("createdAt");

        query.findInBackground(new FindCallback<Comments>() {
            @Override
            public void done(List<Comments> list, ParseException e) {
                if (e == null) {
                    // We found comments !
                    mComments.clear();
                    mComments.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                }
            }

        });

    }

    private void setUpSurfaceView(){

        // Kept unclickable until onPrepared enables it, so the pause button cannot be revealed
        // before the stream is ready.
        surfaceView.setClickable(false);
        surfaceView.requestFocus();
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause.setVisibility(View.VISIBLE);
                // Each tap starts another independent eight-second timer.
                hideLayouts();

            }
        });

        surfaceHolder = surfaceView.getHolder();
        // The holder callbacks tie the player to the surface's life: surfaceCreated starts the
        // stream and surfaceDestroyed releases it.
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    // Fades out the pause button after a delay
    private void hideLayouts(){

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Sleeps on a background thread so the eight-second wait does not block the UI
                    // thread.
                    Thread.sleep(8000);
                    // The fragment may have been detached during the wait, and getActivity would
                    // then return null.
                    if(isAdded()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Views may only be animated on the UI thread, so the fade is
                                // posted there.
                                pause.startAnimation(hideLayout);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /*
     * live_radio streaming. check for your live_radio source
     */
    private void playVideo(Integer Media) {
        // Resetting both readiness flags makes playback wait for fresh onPrepared and
        // onVideoSizeChanged calls from the new player, which replaces the one before.
        doCleanUp();
        // The old player is released before a new one is made, so at most one player is held.
        releaseMediaPlayer();
        try {
            switch (Media) {
                case STREAM_VIDEO:
                    // The path is set again on each call, before the player is built from it.
                    live_radio_path = "http://live-stream.example/i/radio_1/master.m3u8";

                    if (live_radio_path == "") {
                        return;
                    }

            }

            // prepareAsync returns at once. The player calls onPrepared later, and
            // onVideoSizeChanged reports the dimensions; playback waits for both.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(live_radio_path);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (IOException e) {
            // An IOException from setDataSource is only logged here.
            Log.e(TAG, "error" + e.getMessage(), e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // playVideo builds a fresh player, and the surface from this callback is then attached to
        // it.
        playVideo(STREAM_VIDEO);
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The display surface is gone, so the player is released. The null check covers a player
        // already released by onPause or onCompletion.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared called");
        // Hides the buffering spinner once the stream is ready.
        if (video_buffer != null && video_buffer.isEnabled()) {
            video_buffer.setVisibility(View.INVISIBLE);
        }

        mIsVideoReadyToBePlayed = true;

        // Whichever of the two callbacks arrives second starts playback. If onPrepared comes
        // first, the size flag is still false and nothing starts here. onVideoSizeChanged then
        // finds both flags true and starts it.
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            if(getUserVisibleHint() == true) {
                startVideoPlayback();
            }
        }

        // From now on a tap on the video reveals the pause button.
        surfaceView.setClickable(true);
    }

    private void checkInterConnection() {

        // Checks the active network; only a missing or disconnected one leads to a dialog.
        final Activity activity = getActivity();
        if ((activity != null) && isAdded()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                showNetworkStatus(true);
            } else {
                showNetworkStatus(false);
            }
        }

    }

    private void showNetworkStatus(boolean show) {
        // Called with true, this method shows nothing. With false, a dialog opens, and its OK
        // button closes it and finishes the host activity.
        if (!show) {
            // Custom dialog
            final Dialog network_dialog = new Dialog(getContext());
            network_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            network_dialog.setContentView(R.layout.dialog_network_error);
            Button dialogButton = (Button) network_dialog.findViewById(R.id.okay);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    network_dialog.dismiss();
                    final Activity activity = getActivity();
                    if ((activity != null) && isAdded()) {
                        activity.finish();
                    }
                }
            });

            network_dialog.show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Releases the player on every pause and clears the readiness flags, so a later start must
        // prepare a new player.
        releaseMediaPlayer();
        doCleanUp();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
        doCleanUp();
        // The poll and a pending send end with the page.
        myHandler.removeCallbacks(mRefreshMessagesRunnable);
        myHandler.removeCallbacks(mDelayCommentPost);
    }

    /**
     * Zeroes the stored size and both readiness flags, so startVideoPlayback cannot run until a
     * new player reports again.
     */
    private void doCleanUp() {
        video_width = 0;
        video_height = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

    private void registerReceivers() {
        // Listens for connectivity broadcasts; each one that finds a network restarts the stream
        // through mConnReceiver.
        getActivity().registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // Start video when both a video source has been prepared and the video size is known
     private void startVideoPlayback() {
         // Sizes the surface buffer to the dimensions from onVideoSizeChanged, which are never
         // zero here.
         surfaceHolder.setFixedSize(video_width, video_height);
         mediaPlayer.start();
         // Fades the pause button eight seconds after playback starts.
         hideLayouts();
    }

    /**
     * For a live stream, completion means the stream has ended, so the player is reset and
     * released here; the pause button then restarts it through the receiver.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        /*
         * Now that the live_radio has finished playback.
         */
            Log.d(TAG, "onCompletion Called");
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // On buffering start the player is paused only if it is playing; on buffering end it is
        // started. Returning true marks the event as handled.
        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
            mediaPlayer.start();
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero width or height leaves the size flag false, so this call does not start playback.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width" + width + ") or height (" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;
        video_width = width;
        video_height = height;
        // As in onPrepared, playback waits until the fragment is visible to the user.
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown && getUserVisibleHint()) {
            startVideoPlayback();
        }
    }

    private boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Acts only while the fragment is attached, since it needs the activity for the connectivity
     * service and the toast.
     */
    BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Activity activity = getActivity();

            if ((activity != null) && isAdded()) {

                //if the application can get network information....
                NetworkInfo activeNetwork = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                // Connecting also counts, so playVideo may start building a new player, replacing
                // any current one, before the link is fully up.
                if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                    pause.setImageResource(R.drawable.btn_pause_selector);
                    playVideo(STREAM_VIDEO);
                } else {
                    Toast.makeText(activity,
                            "Please make sure that internet is OK, the try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

     /**
      * Asks Parse for the newest `limit` comments, ordered by createdAt descending. On success
      * mComments is refilled in place and the adapter notified. Failures leave the list unchanged.
      */
     public void refreshCommentsList() {
         ParseQuery<Comments> query = ParseQuery.getQuery(Comments.class);

         query.orderByDescending("createdAt");
         query.setLimit(limit);
         query.findInBackground(new FindCallback<Comments>() {
             @Override
             public void done(List<Comments> list, ParseException e) {
                 if (e == null) {
                     // We found comments !
                     try {
                         mComments.clear();
                         mComments.addAll(list);
                         commentAdapter.notifyDataSetChanged(); // This line should show new comments.
                     } catch(Exception ex){ex.printStackTrace();}
                 }
             }
         });

     }

    /**
     * doInBackground only starts the asynchronous query. onPostExecute then builds the adapter on
     * the UI thread, and the query callback fills the list later.
     */
    private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            //initialize our comment list
            mComments = new ArrayList<Comments>();
            refreshCommentsList();

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            try {
                // A new adapter is built on every run, using the current sender and the shared
                // list.
                commentAdapter = new CommentListAdapter(getContext(), sender, lastCommentDate, mComments);
                commentsList.setAdapter(commentAdapter);

                // Load more comments once the list is scrolled to the end
                commentsList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                        // With threshold 1 and 20 rows, the last visible position must reach 19 to
                        // load more. Loading happens only when scrolling stops.
                        int threshold = 1;
                        int count = commentsList.getCount();

                        if (scrollState == SCROLL_STATE_IDLE) {
                            if (commentsList.getLastVisiblePosition() >= count - threshold) {

                                new LoadMoreDataTask().execute();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            } catch(Exception e) {
                e.printStackTrace();
            }

        }
    }


    private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the UI thread before the query starts, and
            // onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setTitle("Comments Loading");
            mProgressDialog.setMessage("Loading More....");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ParseQuery<Comments> query = ParseQuery.getQuery(Comments.class);
            query.orderByDescending("createdAt");
            // Raises the shared limit before querying, for example from 20 to 40. Later polls keep
            // asking for the larger window.
            query.setLimit(limit = limit + 20);

            query.findInBackground(new FindCallback<Comments>() {
                @Override
                public void done(List<Comments> list, ParseException e) {
                    if (e == null) {
                        // We found comments !
                        mComments.clear();
                        mComments.addAll(list);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Remembers the last visible row before the adapter is swapped, because setAdapter
            // resets the scroll position.
            final int index = commentsList.getLastVisiblePosition();

            commentAdapter = new CommentListAdapter(getContext(), sender, lastCommentDate, mComments);
            commentsList.setAdapter(commentAdapter);
            // Keep the scroll position after reloading the list
            commentsList.setSelectionFromTop(index, 0);
            mProgressDialog.dismiss();
            super.onPostExecute(result);
        }

    }

}
