/*
 * Shows saved favorite tracks in a RecyclerView row layout with a title and artwork. Each holder
 * copies the bound track's ID and URLs into its own fields, and its click handlers read those
 * later. The more button opens an action dialog to delete the favorite from the database and from
 * the list, or to share a link through Facebook, Twitter, email or SMS, and it also starts a
 * short-link request. Tapping the row checks connectivity and then either opens PodcastPlayer with
 * that track's details or shows a connection-error dialog.
 */
package com.norneza.incradioapp.revamp.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.norneza.incradioapp.NorneZa;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.menus.PodcastPlayer;
import com.norneza.incradioapp.revamp.models.Track;
import com.norneza.incradioapp.revamp.utils.CustomItemClickListener;
import com.norneza.incradioapp.revamp.utils.FavoritesDBHelper;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder>  {

    /**
     * The caller's list itself; a delete removes entries from it directly, so the caller sees the
     * change too.
     */
    private List<Track> mFavoriteList;
    private FavoritesDBHelper favoritesDBHelper;
    private Context mContext;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private RequestQueue requestQueue;
    private CustomItemClickListener customItemClickListener;

    public FavoritesAdapter(Context context, List<Track> favoriteList){
        this.mFavoriteList = favoriteList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_past_shows, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes a position in 0..getItemCount()-1.
        Track favorite = mFavoriteList.get(position);

        // These values are copied because the click handlers run later; rebinding a recycled
        // holder overwrites them with the new track's values.
        holder.favorite_id = favorite.getID();
        holder.title.setText(favorite.getTitle());
        holder.artwork_url = favorite.getArtworkURL();
        holder.stream_url = favorite.getStreamURL();
        holder.permalink_url = favorite.getmPermalinkURL();
        holder.download_url = favorite.getmDownloadURL();

        // Picasso loads asynchronously and replaces any pending load on the same ImageView, so a
        // recycled row does not keep the previous track's artwork.
        Picasso.with(mContext).load(favorite.getArtworkURL()).into(holder.pastshow_image);

    }

    @Override
    public int getItemCount() {
        return mFavoriteList.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Holds one row's views plus the values from its last bind, and handles both the more button
     * and the row tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private ImageView pastshow_image, btn_more;
        private String artwork_url, stream_url, favorite_id, download_url, permalink_url;
        /**
         * short_url is the link placed in every share message; shortURl resets it and may later
         * replace it.
         */
        private String short_url, shareLink;
        private ShareDialog shareDialog;


        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView)itemView.findViewById(R.id.past_show_title);
            pastshow_image = (ImageView)itemView.findViewById(R.id.past_show_image);
            btn_more = (ImageView)itemView.findViewById(R.id.more_button);

            btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens first and the short-link request follows. Until the short
                    // link arrives, or when the request fails, shares carry the stream URL itself.
                    // A NullPointerException from either call is only logged.
                    try {
                        showActions();
                        shortURl();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

            itemView.setOnClickListener(this);
        }

        // Requests a shortened link for the stream URL, used by the share actions
        private void shortURl() {
            // One request queue serves every click of the more button.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(mContext);
            }
            // Resetting on each click keeps a recycled holder from sharing a short link left over
            // from the track it showed before.
            short_url = stream_url;
            // Uri.encode percent-encodes the stream URL so its own '?', '=' and '&' stay inside
            // the longUrl value; for example "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2".
            String SERVER_PATH = "https://api-ssl.bitly.com/v3/shorten?access_token=YOUR_BITLY_ACCESS_TOKEN&longUrl=" + Uri.encode(stream_url);
            // Volley delivers responses on the main thread, the same thread as the dialog clicks
            // that read short_url.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, SERVER_PATH, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Expects a body shaped like {"data":{"url":...}}; if either key is
                        // missing, the JSONException is logged and short_url keeps the stream URL.
                        short_url = response.getJSONObject("data").getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // On a network or HTTP error nothing changes, so short_url stays the stream URL.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // Adding the request only queues it; it runs on Volley's worker threads, and the
            // dialog is already showing by then.
            requestQueue.add(jsonObjectRequest);
        }

        private void showActions() {

            AlertDialog.Builder mShowActions;
            mShowActions = new AlertDialog.Builder(mContext);
            mShowActions.setTitle("Choose an Action");
            // Each label's index is the `which` value the listener switches on, so reordering the
            // labels means reordering the cases to match.
            String[] items = {"DELETE", "SHARE ON FB", "SHARE ON TWITTER", "SHARE VIA EMAIL", "SHARE VIA SMS"};
            DialogInterface.OnClickListener onClickListener= new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    switch(which){
                        case 0:
                            favoritesDBHelper = new FavoritesDBHelper(mContext);
                            // Deletes by the ID copied at bind time, not by title.
                            favoritesDBHelper.deleteFavorite(favorite_id);
                            // getAdapterPosition gives the row's current index, which is also its
                            // index in mFavoriteList.
                            mFavoriteList.remove(getAdapterPosition());
                            // Rebinds every row, because the rows after the removed one shift;
                            // deleting row 2 of 5 makes the old rows 3 and 4 the new rows 2 and 3.
                            notifyDataSetChanged();

                            NorneZa.getmInstance().trackEvent("Favorites","Delete", "Update Favorite Lists");
                            break;

                        case 1:
                            // ShareDialog needs an Activity, so this action requires the adapter
                            // to be built with an Activity context; any other context fails the
                            // cast.
                            shareDialog = new ShareDialog((Activity) mContext);
                            // If link sharing cannot be shown, nothing appears, but the event
                            // below is still tracked.
                            if (ShareDialog.canShow(ShareLinkContent.class)) {
                                // Uses short_url as it is at the moment of the tap, which may
                                // still be the long stream URL.
                                ShareLinkContent linkContent = new ShareLinkContent.Builder().setQuote("Now Listening to #NorneZa #DZEM954KHz #NorneZaLiveStreaming").setContentUrl(Uri.parse(short_url)).build();
                                shareDialog.show(linkContent);
                            }
                            NorneZa.getmInstance().trackEvent("Favorites", "Share", "Share to FB");
                            break;

                        case 2:
                            new TweetComposer.Builder(mContext).text("Now Listening to #NorneZa #DZEM954KHz #NorneZaLiveStreaming  "+short_url).show();
                            NorneZa.getmInstance().trackEvent("Favorites", "Tweet", "Share to Twitter");
                            break;

                        case 3:
                            String[] TO = {"listener-mail@mailbox.example"};
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setData(Uri.parse("mailto:"));
                            // The message/rfc822 type limits the choices to apps that handle email
                            // messages.
                            emailIntent.setType("message/rfc822");

                            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your Subject");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "Now Listening to #NorneZa #DZEM954KHz #NorneZaLiveStreaming  "+short_url);

                            try {
                                // The chooser asks the user to pick an app; if none can take the
                                // intent, a toast is shown instead of a crash.
                                mContext.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(mContext, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                            }
                            NorneZa.getmInstance().trackEvent("Favorites", "Share", "Share via Email");

                            break;

                        case 4:
                            Intent smsIntent = new Intent();
                            smsIntent.setAction(Intent.ACTION_SEND);
                            // ACTION_SEND with text/plain is not limited to SMS apps; any app that
                            // accepts plain text can receive it.
                            smsIntent.putExtra(Intent.EXTRA_TEXT, "Now Listening to #NorneZa #DZEM954KHz #NorneZaLiveStreaming  "+short_url);
                            smsIntent.setType("text/plain");

                            try {
                                mContext.startActivity(smsIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(mContext, "SMS failed, please try again later.", Toast.LENGTH_SHORT).show();
                            }
                            NorneZa.getmInstance().trackEvent("Favorites", "Share", "Share via SMS");
                            break;
                    }

                }
            };

            // Picking a list item calls the listener and also closes the dialog.
            mShowActions.setItems(items, onClickListener);

            AlertDialog mAlert = mShowActions.create();
            mAlert.show();
        }

        @Override
        public void onClick(View v) {
            checkIntenetConnection();
        }

        private void checkIntenetConnection() {
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when there is no active network, so that case and
            // a network that is not connected both lead to the error dialog.
            if (networkInfo != null && networkInfo.isConnected()){
                showNetworkConnectionDialog(true);
            }else {
                showNetworkConnectionDialog(false);
            }
        }

        private void showNetworkConnectionDialog(boolean isConnected) {
            if (isConnected){
                Intent intent = new Intent(mContext, PodcastPlayer.class);
                // The extras come from this holder's last bind and its current adapter position.
                intent.putExtra("position", getAdapterPosition());
                intent.putExtra("title", title.getText().toString());
                intent.putExtra("image", artwork_url);
                intent.putExtra("stream_url", stream_url);
                mContext.startActivity(intent);
            }else {
                // Title-less dialog whose only control is an okay button that closes it; the
                // player is not opened.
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
