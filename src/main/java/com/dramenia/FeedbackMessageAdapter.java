/*
 * Feeds the feedback chat list from a caller-owned list of messages, inflating a row layout once
 * and refilling it on reuse. Each row's side, background and text color follow whether the message
 * is a reply and whether it has been read. The adapter reads the list directly, so changes to it
 * show once the list view is told to refresh.
 */
package com.dramenia;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The chat list: the user's messages on the right, replies on the left, unread replies marked.
 */
public class FeedbackMessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<FeedbackMessageInfo> messages;

    public FeedbackMessageAdapter(Context context, List<FeedbackMessageInfo> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row root must be a LinearLayout, because its gravity sets the row's side below.
            convertView = LayoutInflater.from(context).inflate(R.layout.feedback_message_item, parent, false);
        }
        FeedbackMessageInfo message = messages.get(position);
        // A null source counts as the user's own message, like 0.
        boolean reply = message.getSource() != null && message.getSource() != 0;
        ((LinearLayout) convertView).setGravity(reply ? Gravity.START : Gravity.END);
        ((TextView) convertView.findViewById(R.id.feedback_message_time)).setText(message.getTime());
        TextView content = convertView.findViewById(R.id.feedback_message_bg);
        content.setText(message.getContent());
        // Every view property is set on each call, so a recycled row never keeps the look of the
        // message it showed before; only unread replies get the highlight.
        content.setBackgroundResource(reply && !message.isRead() ? R.drawable.feedback_new_message_bg : R.drawable.feedback_message_bg);
        content.setTextColor(context.getResources().getColor(reply ? R.color.feedback_server_message : R.color.feedback_client_message));
        return convertView;
    }
}
