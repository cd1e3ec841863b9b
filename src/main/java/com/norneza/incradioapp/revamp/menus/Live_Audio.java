/*
 * Streams a live audio feed into a MediaPlayer drawn on a SurfaceView, linked to a bar-graph
 * visualizer when record-audio permission is granted, beside a list of live comments loaded from
 * and posted to Parse. Playback starts when the surface is created: surfaceCreated calls
 * playAudio, which replaces any earlier player. The prepared and size callbacks share the ready
 * and size flags that doCleanUp resets. The pause button toggles the current player, or, once the
 * player has been released, registers a connectivity receiver whose broadcasts start a new one.
 * Comments live in the shared mComments list behind commentAdapter; RemoteDataTask, a five-second
 * poll and LoadMoreDataTask all refill it from newest-first queries sized by limit.
 */
package com.norneza.incradioapp.revamp.menus;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import androidx.fragment.app.Fragment;

import com.norneza.incradioapp.NorneZa;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.adapters.CommentListAdapter;
import com.norneza.incradioapp.revamp.models.Comments;
import com.norneza.incradioapp.revamp.utils.PermissionUtil;
import com.norneza.incradioapp.revamp.visualizer.VisualizerView;
import com.norneza.incradioapp.revamp.visualizer.renderer.BarGraphRenderer;
import com.norneza.incradioapp.util.Util;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment that plays the live radio stream with an audio visualizer
 * and shows a list of live comments.
 */

public class Live_Audio extends Fragment implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Tag compared in playAudio. surfaceCreated and the connectivity receiver always pass it, so
     * the stream path is reassigned before each new player is built.
     */
    private static final int STREAM_VIDEO = 5;
    private static final String TAG = "Live_Video";
    private CircleProgressBar video_buffer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout video_layout;
    private ImageView audio, pause, fullscreen;
    private LinearLayout lyt_media_progress, lyt_comment, lyt_list_comments, lyt_write_comment;
    private SeekBar seekBar;
    private EditText edt_comment;
    private Button btn_send;
    private Animation hideLayout;
    /**
     * Reported video dimensions. They stay zero until onVideoSizeChanged gets a non-zero size, and
     * doCleanUp resets them to zero.
     */
    private int video_height, video_width;
    /**
     * Together with mIsVideoReadyToBePlayed, this gates startVideoPlayback: the surface is sized
     * only once both the prepared and the size callbacks have arrived, in either order.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    ProgressDialog mProgressDialog;
    /**
     * Sender name handed to every CommentListAdapter. The name stored with a new comment is read
     * from shared preferences instead.
     */
    String sender = "user";
    Handler myHandler = new Handler();
    /**
     * Delay in milliseconds between comment refreshes by mRefreshMessagesRunnable, so 5000 means
     * one query every five seconds.
     */
    static final int POLL_INTERVAL = 5000;
    private CommentListAdapter commentAdapter;
    /**
     * Shared list backing commentAdapter. Query callbacks clear and refill it in place, while
     * RemoteDataTask swaps in a fresh list before building a new adapter around it.
     */
    private ArrayList<Comments> mComments;
    boolean mFirstLoad;
    private ListView commentsList;
    private Date lastCommentDate;

    /**
     * Stream address passed to MediaPlayer.setDataSource; playAudio assigns it again for
     * STREAM_VIDEO.
     */
    private String live_radio_path = "http://radio-stream.example/live/master.m3u8";
    private boolean isRunning;
    VisualizerView mVisualizerView;
    RelativeLayout.LayoutParams params;

    MediaPlayer mediaPlayer;
    MediaPlayer mSilentPlayer;

    private static Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.view_audio, container, false);

        // animation hide layouts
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

        //animate audio wave
        mVisualizerView = (VisualizerView) v.findViewById(R.id.visualizer_view);


        /**
         * play and pause button
         * hides and shows
         */
        pause = (ImageView) v.findViewById(R.id.pause_btn);
        pause.setVisibility(View.INVISIBLE);
        // Toggles playback on the current player. With no player (after onCompletion,
        // surfaceDestroyed or onPause) it registers the connectivity receiver instead, whose
        // broadcasts call playAudio. The icon switches to the play image on pause and to the pause
        // image on start.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Without a connection only a toast appears. Any exception thrown inside the
                    // handler is printed and swallowed.
                    if (Util.checkConnection(getActivity())) {
                        if (mediaPlayer == null) {
                            registerReceivers();
                        } else {
                            if (mediaPlayer.isPlaying()) {
                                pause.setImageResource(R.drawable.btn_play_selector);
                                mediaPlayer.pause();
                            } else {
                                pause.setImageResource(R.drawable.btn_pause_selector);
                                mediaPlayer.start();
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "Please make sure that internet connection is OK, then try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        /**
         * initiate the pregress bar when loading
         */
        video_buffer = (CircleProgressBar) v.findViewById(R.id.searching);
        video_buffer.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.white, android.R.color.holo_red_light);

        /**
         * create video view
         */
        surfaceView = (SurfaceView) v.findViewById(R.id.view_teleradyo);
        // Registers this fragment as the surface callback, so surfaceCreated later starts the
        // stream.
        setUpSurfaceView();


        video_layout = (RelativeLayout) v.findViewById(R.id.video_stream_layout);
        lyt_media_progress = (LinearLayout) v.findViewById(R.id.progress_layout);

        /**
         * comments list
         */
        lyt_list_comments = (LinearLayout) v.findViewById(R.id.list_comments);
        lyt_comment = (LinearLayout) v.findViewById(R.id.layout_comment);
        lyt_write_comment = (LinearLayout) v.findViewById(R.id.layout_write_comment);

        // Tapping the comment bar only reveals the compose area; the send button hides it again.
        lyt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lyt_write_comment.setVisibility(View.VISIBLE);
            }
        });
        mComments = new ArrayList<Comments>();
        commentsList = (ListView) v.findViewById(R.id.list);
        mFirstLoad = true;

        edt_comment = (EditText) v.findViewById(R.id.txt);
        edt_comment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        btn_send = (Button) v.findViewById(R.id.btnSend);
        // Sends the text, hides the compose area and records an analytics event. The last two
        // happen even when sendMessage returned early on an empty field.
        btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendMessage();
                lyt_write_comment.setVisibility(View.GONE);

                NorneZa.getmInstance().trackEvent("Live Comments", "Post", "NorneZa Live Comments");
            }
        });

        // The runnable reposts itself, so from here the comments refresh every POLL_INTERVAL until
        // onDestroy removes it from myHandler.
        myHandler.postDelayed(mRefreshMessagesRunnable, POLL_INTERVAL);

        //keep screen on
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // update comments

        new RemoteDataTask().execute();


        return v;
    }

    //add barchart in our visializer view
    private void addBarGraphRenderer() {
        // Builds a thick anti-aliased paint and adds a bar-graph renderer using it to the
        // visualizer; onResume calls this each time the fragment resumes.
        Paint paint = new Paint();
        paint.setStrokeWidth(50f);
        paint.setColor(Color.parseColor("#DC143C"));
        paint.setAntiAlias(true);
        BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(15, paint, false);
        mVisualizerView.addRenderer(barGraphRendererBottom);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() must be true before the hint has any effect, so a hint delivered before the
        // view is shown is ignored. Hidden pauses the player and shows the play icon; shown starts
        // it and shows the pause icon. Nothing happens without a player, and exceptions are
        // printed.
        try {
            if (!this.isVisible()) {
                // fragment not visible
                return;
            } else if (!isVisibleToUser) {
                // fragment hidden from the user
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    pause.setImageResource(R.drawable.btn_play_selector);
                }

            } else if (mediaPlayer != null) {
                // fragment is visible to user
                mediaPlayer.start();
                pause.setImageResource(R.drawable.btn_pause_selector);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // Each resume adds a renderer and reloads the comments through RemoteDataTask. onPause
        // released the player, so a new one must come from playAudio.
        super.onResume();
        addBarGraphRenderer();
        new RemoteDataTask().execute();
    }

    // comments part
    // Send the typed comment
    private void sendMessage() {
         // An empty field sends nothing. The check counts characters, so a field holding only
         // spaces is still sent.
         if (edt_comment.length() == 0) {
            return;
        }

        // Hides the soft keyboard using the field's window token before the save starts.
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_comment.getWindowToken(), 0);

        // The body is copied out before the field is cleared below, so the failure callback can
        // put it back.
        final String body = edt_comment.getText().toString();
        Date now = new Date();

        // The stored key falls back to "user"; this local value is what gets saved, while the
        // adapters receive the field sender.
        SharedPreferences pref = getActivity().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        String sender = pref.getString("userKey", "user");

        // Both comment fields receive the full body, and every comment gets the same fixed
        // pokelist value.
        Comments comments = new Comments();
        comments.setSender(sender);
        comments.setComment(body);
        comments.setCommentLong(body);
        comments.setDate(now);
        comments.setPokelist("poke");

        // The callback reloads the comments whether or not the save succeeded. A failed comment
        // goes back into the field, to be sent again.
        comments.saveInBackground(new SaveCallback() {
            @Override
            public void done(com.parse.ParseException e) {
                if (e != null) {
                    edt_comment.setText(body);
                    Toast.makeText(edt_comment.getContext(), "Comment not sent, please try again.", Toast.LENGTH_SHORT).show();
                }
                // reload comments once the save completes
                new RemoteDataTask().execute();

            }
        });

        // The field clears at once, before the save finishes; on failure the callback restores the
        // text.
        edt_comment.setText(null);


    }

    // Query all comments, oldest first
    private void refreshComments() {
        // Fetches up to 1000 comments, oldest first, and on success replaces mComments and
        // notifies commentAdapter. An error leaves the list as it was. Unlike refreshCommentsList,
        // this query ignores limit.
        ParseQuery<Comments> query = ParseQuery.getQuery(Comments.class);
        query.setLimit(1000);
        query.orderByAscending("createdAt");

        query.findInBackground(new FindCallback<Comments>() {
            public void done(List<Comments> comments, com.parse.ParseException e) {
                if (e == null) {
                    mComments.clear();

                    mComments.addAll(comments);
                    commentAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * setUpSurfaceView
     */
    private void setUpSurfaceView() {

        // The surface stays unclickable until onPrepared, so the play/pause button can't be
        // revealed before the stream is ready.
        surfaceView.setClickable(false);
        surfaceView.requestFocus();

        // Each tap shows the play/pause button and starts a five-second timer that animates it
        // away.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause.setVisibility(View.VISIBLE);
                hideLayouts();
            }
        });

        /**
         * declare every setting of the videoview
         */
        surfaceHolder = surfaceView.getHolder();
        // This fragment receives the surface lifecycle callbacks. PUSH_BUFFERS is the surface type
        // MediaPlayer output needed on older platforms; newer ones ignore it.
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * this method will hide the play/pause button after 5 seconds
     */
    private void hideLayouts() {
        // Waits on a new background thread so the UI thread isn't blocked, then posts the hide
        // animation back to the UI thread, where views must be touched. If the fragment has lost
        // its activity, the animation is skipped. Each tap starts its own timer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pause.startAnimation(hideLayout);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * start streaming the live radio
     *
     * @param streamType
     */
    private void playAudio(Integer streamType) {
        // Size and ready flags are cleared first, so the new player's onPrepared and
        // onVideoSizeChanged callbacks start from an unknown state; it replaces the one before.
        doCleanUp();
        // Releasing first keeps at most one player alive, so repeated connectivity broadcasts
        // rebuild the player rather than stacking new ones.
        releaseMediaPlayer();
        try {
            /* switch on streamType */
            if (streamType == STREAM_VIDEO) {
                live_radio_path = "http://radio-stream.example/live/master.m3u8";
                if (live_radio_path == "") {
                    return;
                }
            }
            //pass the stream url/path
            mediaPlayer = new MediaPlayer();
            // setDataSource must run before prepareAsync. An IOException here is logged and leaves
            // mediaPlayer set but unprepared.
            mediaPlayer.setDataSource(live_radio_path);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnPreparedListener(this);
            // prepareAsync returns at once; onPrepared fires later, once the stream can play.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


            //animate audio waves

            if (PermissionUtil.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                // The link is made only when RECORD_AUDIO is already granted. Otherwise the
                // permission is requested with request code 1, and this player stays unlinked.
                mVisualizerView.link(mediaPlayer);
            } else {
                PermissionUtil.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, 1);
            }


        } catch (IOException e) {
            Log.e(TAG, "error" + e.getMessage(), e);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the stream as soon as a drawing surface exists, then attaches the player to the
        // holder it was given.
        playAudio(STREAM_VIDEO);
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the surface gone the player can't render, so it is reset, released and dropped.
        // surfaceCreated builds a new one if the surface is created again.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPrepared called");
        // hide the buffering progress
        if (video_buffer != null) {
            // Once the stream is prepared, the buffering spinner is hidden, but only if it is
            // enabled.
            if (video_buffer.isEnabled()) {
                video_buffer.setVisibility(View.INVISIBLE);
            }
        }

        // Set here; only doCleanUp clears it again.
        mIsVideoReadyToBePlayed = true;


        // Sizing the surface also waits for a known video size and for the fragment to be visible
        // to the user. If the size arrives later, onVideoSizeChanged does the sizing.
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown && getUserVisibleHint()) {
            startVideoPlayback();
        }

        // From now on, taps on the surface reveal the play/pause button.
        surfaceView.setClickable(true);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player when the fragment leaves the foreground and clears the size and
        // ready flags, so a later player starts from a clean state.
        releaseMediaPlayer();
        doCleanUp();
    }

    private void releaseMediaPlayer() {

        // Does nothing when there is no player. Otherwise it frees the player and nulls the field,
        // which the pause button and callbacks check.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The comment poll ends with the page.
        myHandler.removeCallbacks(mRefreshMessagesRunnable);
    }

    private void doCleanUp() {
        // Clears both dimensions and both flags, so startVideoPlayback can't run on values from a
        // previous player.
        video_height = video_width = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;

    }

    private void startVideoPlayback() {
        // Fixes the surface buffer to the reported size, for example 640 by 360. It does not start
        // or pause the player.
        surfaceHolder.setFixedSize(video_width, video_height);

    }

    @Override
    public void onCompletion(MediaPlayer player) {
        mediaPlayer.release();
        // As after surfaceDestroyed, the pause button then restarts the stream.
        mediaPlayer = null;
        Log.d(TAG, "onCompletion Called");

    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        // Pauses while the stream rebuffers and starts again when buffering ends; other info codes
        // are ignored. Both cases act on the field, not on the player passed in. Returning true
        // marks the info as handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mediaPlayer.start();
                break;
        }


        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero width or height is logged and leaves the flags and dimensions untouched.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width" + width + ") or height (" + height + ")");
            return;
        }
        // The size is recorded before the check, so a prepare that arrives later can size the
        // surface itself.
        mIsVideoSizeKnown = true;
        video_width = width;
        video_height = height;
        // Unlike onPrepared, this path does not check getUserVisibleHint, so a size that arrives
        // after preparation sizes the surface even while the fragment is hidden.
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    /**
     * Replaces mComments with the newest limit comments when the query succeeds; a failed query
     * keeps the old list. RemoteDataTask and the five-second poll both use it, so after load-more
     * raises limit from 20 to 40, every later refresh also fetches 40.
     */
    public void refreshCommentsList() {

        // Load the newest comments up to the current limit
        ParseQuery<Comments> query = ParseQuery.getQuery(
                Comments.class);
        query.orderByDescending("createdAt");
        query.setLimit(limit);

        query.findInBackground(new FindCallback<Comments>() {
            @Override
            public void done(List<Comments> comment, com.parse.ParseException e) {
                if (e == null) {
                    try {
                        mComments.clear();

                        mComments.addAll(comment);
                        // Exceptions while refilling the list or notifying the adapter are printed
                        // and ignored.
                        commentAdapter.notifyDataSetChanged();
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }
            }
        });
    }

    // number of comments to load, grows when loading more
    private int limit = 20;

    /**
     * task for loading more data
     */
    private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is shown on the UI thread before the task runs; onPostExecute dismisses
            // it.
            mProgressDialog = new ProgressDialog(getContext());
            // Set progressdialog title
            mProgressDialog.setTitle("Comments Loading");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading More....");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ParseQuery<Comments> query = ParseQuery.getQuery(
                    Comments.class);
            query.orderByDescending("createdAt");
            // Grows the shared limit by 20 before querying. From the default 20, the first
            // load-more asks for 40 and the next for 60; nothing here ever lowers it.
            limit = limit + 20;
            query.setLimit(limit);

            // feed the ArrayList.
            query.findInBackground(new FindCallback<Comments>() {
                @Override
                public void done(List<Comments> comment, com.parse.ParseException e) {
                    if (e == null) {
                        mComments.clear();

                        mComments.addAll(comment);
                        commentAdapter.notifyDataSetChanged();
                    }

                }
            });
            // findInBackground returns at once, so the task ends, and its dialog closes, before
            // the query answers. The callback refills mComments later and notifies whichever
            // adapter commentAdapter holds at that moment.
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The last visible position is read before the adapter is swapped and restored with
            // setSelectionFromTop. With 20 rows ending at position 19, the list reopens with row
            // 19 at the top.
            int index = commentsList.getLastVisiblePosition();
            commentAdapter = new CommentListAdapter(
                    getContext(),
                    sender, lastCommentDate, mComments);
            commentsList.setAdapter(commentAdapter);
            commentsList.setSelectionFromTop(index, 0);
            // Close the progressdialog
            mProgressDialog.dismiss();
        }
    }

    /**
     * Resets the comment list and starts a refresh, then builds a new adapter and installs the
     * load-more scroll listener. The adapter wraps the fresh list created in doInBackground, which
     * refreshCommentsList's callback fills in place.
     */
    private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

        @Override

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override

        protected Void doInBackground(Void... params) {
            mComments = new ArrayList<Comments>();
            refreshCommentsList();

            return null;

        }

        @Override

        protected void onPostExecute(Void result) {

            try {
                commentAdapter = new CommentListAdapter(getContext(),
                        sender, lastCommentDate, mComments);
                commentsList.setAdapter(commentAdapter);
                commentsList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Load-more fires when scrolling stops with the last visible position at
                        // or past count - 1. With 20 rows, reaching position 19 asks for 20 more.
                        // An empty list also qualifies, since both sides are then -1.
                        int threshold = 1;
                        int count = commentsList.getCount();

                        if (scrollState == SCROLL_STATE_IDLE) {
                            if (commentsList.getLastVisiblePosition() >= (count - threshold)) {
                                // Execute LoadMoreDataTask AsyncTask
                                new LoadMoreDataTask().execute();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }


        }
    }
    /**
     * Refreshes the comments and reposts itself on myHandler, so the poll repeats every
     * POLL_INTERVAL until onDestroy removes it. The query runs in the background, and the runnable
     * does not wait for it.
     */
    Runnable mRefreshMessagesRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCommentsList();
            myHandler.postDelayed(this,
                    POLL_INTERVAL);
        }
    };

    // end of comments part

    BroadcastReceiver mConnReceiver = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast checks for a usable network. If there is one, it shows
            // the pause icon and calls playAudio, which replaces any current player.
            ConnectivityManager mConnMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Make sure WiFi or Mobile data is enabled
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // From Android M on, Wi-Fi is checked first, then mobile data, and a connecting
            // network counts as connected. With neither, nothing happens and no toast appears.
            if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
                boolean isWifiOrMobileConnected = false;

                NetworkInfo mWifi = mConnMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mMobile = mConnMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if (mWifi != null && mWifi.isConnectedOrConnecting()) {
                    isWifiOrMobileConnected = true;
                    // WIFI
                } else if (mMobile != null
                        && mMobile.isConnectedOrConnecting()) {
                    isWifiOrMobileConnected = true;
                    // Mobile Data
                }

                if (isWifiOrMobileConnected) {
                    pause.setImageResource(R.drawable.btn_pause_selector);
                    playAudio(STREAM_VIDEO);

                }

            } else{
                // Before M, only the active network's type is checked. A null active network does
                // nothing, and a type other than Wi-Fi or mobile shows the toast.
                NetworkInfo netInfo = mConnMgr
                        .getActiveNetworkInfo();
                if (netInfo != null) {
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // wifi connection
                        pause.setImageResource(R.drawable.btn_pause_selector);
                        playAudio(STREAM_VIDEO);

                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // mobile data connection
                        pause.setImageResource(R.drawable.btn_pause_selector);
                        playAudio(STREAM_VIDEO);

                    } else {
                        // Neither WIFI nor MOBILE is available
                        Toast.makeText(
                                context,
                                "Please make sure that internet connection is OK, then try again.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    private void registerReceivers() {
        // Registers mConnReceiver with the activity for connectivity changes; from then on its
        // broadcasts drive playAudio.
        getActivity().registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

}
