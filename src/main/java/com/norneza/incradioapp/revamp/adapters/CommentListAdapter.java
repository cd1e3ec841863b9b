/*
 * Shows a list of Comments as rows that each hold the sender, the comment text in an expandable
 * view and the time posted as a relative date. Each row is inflated once and its child views are
 * cached in a ViewHolder kept in the view's tag, so recycled rows skip the lookups. The count and
 * the items are read straight from the list passed in.
 */
package com.norneza.incradioapp.revamp.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.models.Comments;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends ArrayAdapter<Comments>{

    private List<Comments> commentsList = null;
    private ArrayList<Comments> arraylist;
    private String sender;
    private Date date;

    private static final int MAX_LINES = 2;

    public CommentListAdapter(Context context, String senderName, Date gDate, List<Comments> commentsList) {
        super(context, 0, commentsList);
        this.sender = senderName;
        this.date = gDate;
        this.commentsList = commentsList;
        arraylist = new ArrayList<Comments>();
        // A separate copy of the comments as they stood at construction; later changes to
        // commentsList do not reach it.
        arraylist.addAll(commentsList);
    }

    @Nullable
    @Override
    public Comments getItem(int position) {
        // Position must lie in 0..size-1, or List.get throws IndexOutOfBoundsException.
        return commentsList.get(position);
    }

    @Override
    public int getCount() {
        return commentsList.size();
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Only a new row is inflated and searched; a recycled view already carries its holder as
        // its tag.
        if (view == null){
            view = LayoutInflater.from(getContext()).inflate(R.layout.comments_receive, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.date = view.findViewById(R.id.txt_date);
            holder.expandableTextView = view.findViewById(R.id.expand_comments);
            holder.sender = view.findViewById(R.id.txt_user);
            view.setTag(holder);


        }

        Comments comments = getItem(position);

        ViewHolder holder = (ViewHolder) view.getTag();
        // With a one-day transition, a comment posted 90 seconds ago is shown relative to now,
        // while one posted two days ago passes the transition and shows as a date. getTimestamp
        // must not return null here.
        holder.date.setText(DateUtils.getRelativeDateTimeString(getContext(), comments.getTimestamp().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS, 0));
        holder.expandableTextView.setText( comments.getComment());
        holder.sender.setText(comments.getSender());

        return view;
    }

    final class ViewHolder {
        TextView sender;
        ExpandableTextView expandableTextView;
        TextView comments_txt;
        TextView date;
    }
}
