/*
 * Binds playlists into carousel items. At most one item is expanded at a time, and
 * expandedPosition records which one. A tap goes from ViewHolder.onClick to the click listener,
 * which can then call expandItem. After each bind, a posted runnable reports the item's measured
 * width to the size listener.
 */
package com.norneza.incradioapp.revamp.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.models.Playlists;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Podcast's carousel of playlists. Each item shows its artwork and title; the one expanded item
 * also shows its description and track count.
 */
public class CarouselItemAdapter extends RecyclerView.Adapter<CarouselItemAdapter.ViewHolder> {

    /**
     * Called once per bind, after layout, with the item's measured width in pixels, so it can be
     * called many times.
     */
    public interface OnItemSizeListener {
        void onItemSize(int width);
    }

    public interface OnItemClickListener {
        void onClick(int position, ViewHolder holder);
    }

    private final Context context;
    private final List<Playlists> playlists;
    private OnItemSizeListener onItemSizeListener;
    private OnItemClickListener onItemClickListener;
    /**
     * NO_POSITION means no item is expanded; otherwise this holds the adapter index of the single
     * expanded item.
     */
    private int expandedPosition = RecyclerView.NO_POSITION;

    public CarouselItemAdapter(Context context, List<Playlists> playlists) {
        this.context = context;
        this.playlists = playlists;
    }

    public void setOnItemSizeListener(OnItemSizeListener listener) {
        onItemSizeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * While expandedPosition is NO_POSITION (-1), no real position matches, so every item counts
     * as collapsed.
     */
    public boolean isCollapsed(int position) {
        return position != expandedPosition;
    }

    /**
     * Expands the item at position and collapses the one expanded before it.
     */
    public void expandItem(int position, ViewHolder holder) {
        // expandedPosition is updated before notifyItemChanged, so the rebind of the previous item
        // already sees it collapsed. For example, with item 2 expanded, tapping item 5 rebinds
        // item 2 collapsed and shows item 5's details at once, without rebinding it.
        int previous = expandedPosition;
        expandedPosition = position;
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        holder.showDetails(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Playlists playlist = playlists.get(position);
        holder.title.setText(playlist.getTitle());
        holder.description.setText(playlist.getDescription());
        // A track count of 12 shows as "12 Tracks".
        holder.trackCount.setText(playlist.getTrack_count() + " Tracks");
        Picasso.with(context).load(playlist.getArtwork_url()).into(holder.artwork);
        // This is set on every bind, because a recycled holder keeps the visibility left by the
        // item it showed before.
        holder.showDetails(!isCollapsed(position));
        // The width is known only once the item is laid out.
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so a listener set after binding
                // still receives the width.
                if (onItemSizeListener != null) {
                    onItemSizeListener.onItemSize(holder.itemView.getMeasuredWidth());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView artwork;
        private final TextView title, description, trackCount;

        ViewHolder(View itemView) {
            super(itemView);
            artwork = itemView.findViewById(R.id.carousel_artwork);
            title = itemView.findViewById(R.id.carousel_title);
            description = itemView.findViewById(R.id.carousel_description);
            trackCount = itemView.findViewById(R.id.carousel_track_count);
            itemView.setOnClickListener(this);
        }

        void showDetails(boolean show) {
            // GONE rather than INVISIBLE, so a collapsed item takes no space for these two views.
            int visibility = show ? View.VISIBLE : View.GONE;
            description.setVisibility(visibility);
            trackCount.setVisibility(visibility);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while the item is being removed or before its
            // position is known after a data change; a tap in that window is ignored.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onClick(getAdapterPosition(), this);
            }
        }
    }
}
