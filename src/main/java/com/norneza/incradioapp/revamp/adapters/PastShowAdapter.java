/*
 * Shows past shows in a RecyclerView row with a title and artwork, and each holder caches the
 * bound track's URLs for its click handlers. The more button opens a yes/no dialog; on yes, the
 * favorites database is checked by title and the track is stored only when that title is not
 * already there. Tapping a row records an analytics event with the title, then checks connectivity
 * and either opens PodcastPlayer with the track's details or shows a connection-error dialog.
 */
package com.norneza.incradioapp.revamp.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norneza.incradioapp.NorneZa;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.menus.PodcastPlayer;
import com.norneza.incradioapp.revamp.models.Track;
import com.norneza.incradioapp.revamp.utils.FavoritesDBHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PastShowAdapter extends RecyclerView.Adapter<PastShowAdapter.ViewHolder> {

    private List<Track> mTracks;
    private FavoritesDBHelper favoritesDBHelper;
    private Context mContext;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public PastShowAdapter(Context context, List<Track> tracks) {
        mTracks = tracks;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_past_shows, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Track track = mTracks.get(position);

        // Cached in the holder because the dialog and tap handlers run after binding; a recycled
        // holder gets new values on rebind.
        holder.favorite_id = track.getID();
        holder.tv_past_show_title.setText(track.getTitle());
        holder.artwork_url = track.getArtworkURL();
        holder.stream_url = track.getStreamURL();
        holder.permalink_url = track.getmPermalinkURL();
        holder.download_url = track.getmDownloadURL();

        // Picasso replaces any pending load on the same ImageView, so a recycled row shows only
        // its current artwork.
        Picasso.with(mContext).load(track.getArtworkURL()).into(holder.iv_past_show_image);

    }

    @Override
    public int getItemCount() {
        return mTracks.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tv_past_show_title;
        private final ImageView iv_past_show_image, btn_actions;
        private String artwork_url, stream_url, favorite_id, download_url, permalink_url;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_past_show_title = (TextView)itemView.findViewById(R.id.past_show_title);
            iv_past_show_image = (ImageView)itemView.findViewById(R.id.past_show_image);
            btn_actions = (ImageView)itemView.findViewById(R.id.more_button);

            btn_actions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActions();
                }
            });

            itemView.setOnClickListener(this);
        }

        private void showActions() {

            AlertDialog.Builder mShowActions;
            mShowActions = new AlertDialog.Builder(mContext);
            mShowActions.setTitle("Add To Favorites");
            // Index 0 is YES and index 1 is NO, matching the cases below.
            String[] items = {"YES", "NO"};
            DialogInterface.OnClickListener onClickListener= new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    switch(which){
                        case 0:
                            favoritesDBHelper = new FavoritesDBHelper(mContext);
                            String track_title = tv_past_show_title.getText().toString();
                            // Duplicates are found by exact, case-sensitive title match: a stored
                            // "show a" does not match "Show A", and a null from Exist never equals
                            // the title, so in both cases the track is added.
                            String DB_title = favoritesDBHelper.Exist(track_title);
                            if (track_title.equals(DB_title)){
                                Toast.makeText(mContext, "Already Exists in you Favorites!", Toast.LENGTH_SHORT).show();
                            }else {
                                // Stores the title and four URLs; the track's ID is not passed, so
                                // the stored favorite is identified by whatever the helper
                                // assigns.
                                favoritesDBHelper.addFavorite(track_title, artwork_url, stream_url, permalink_url, download_url);
                                Toast.makeText(mContext, "Added to Favorites", Toast.LENGTH_SHORT).show();
                            }
                            // Tracked whether or not the favorite was actually added.
                            NorneZa.getmInstance().trackEvent("Favorites","Add","Add to Favorites");
                            break;
                        case 1:
                            // NO does nothing further; the dialog closes because a list item was
                            // picked.
                            break;
                    }

                }
            };

            mShowActions.setItems(items, onClickListener);

            AlertDialog mAlert = mShowActions.create();
            mAlert.show();
        }

        @Override
        public void onClick(View v) {
            // Reads the title from the TextView, which holds the last bound track's title.
            final String podcast_name = tv_past_show_title.getText().toString();
            // Logged before the connectivity check, so taps made while offline are counted too.
            NorneZa.getmInstance().trackEvent("Podcast Carousel", "Navigate", podcast_name);
            checkIntenetConnection();

        }

        private void checkIntenetConnection() {
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // A null NetworkInfo means no active network and is treated the same as a network that
            // is not connected.
            if (networkInfo != null && networkInfo.isConnected()){
                showNetworkConnectionDialog(true);
            }else {
                showNetworkConnectionDialog(false);
            }
        }

        private void showNetworkConnectionDialog(boolean isConnected) {
            if (isConnected){
                Intent intent = new Intent(mContext, PodcastPlayer.class);
                // Passes the holder's current adapter position and cached values so the player can
                // load this track.
                intent.putExtra("position", getAdapterPosition());
                intent.putExtra("title", tv_past_show_title.getText().toString());
                intent.putExtra("image", artwork_url);
                intent.putExtra("stream_url", stream_url);
                mContext.startActivity(intent);
            }else {
                // Error dialog without a title bar; its okay button only closes it.
                final Dialog network_dialog = new Dialog(mContext);
                network_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                network_dialog.setContentView(R.layout.dialog_connection_error);

                Button btn_okay = network_dialog.findViewById(R.id.okay);

                btn_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        network_dialog.dismiss();
                    }
                });

                network_dialog.show();
            }
        }

    }
}
