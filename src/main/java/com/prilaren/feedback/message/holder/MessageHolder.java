/*
 * Base row holder for chat messages: it keeps the bound message and hides the optional time label.
 * Subclasses call resetWithData here first, so the message field is set before they read it.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.message.Message;
import com.calvinia.face.app.R;

public abstract class MessageHolder extends RecyclerView.ViewHolder {

    private TextView timeLabel;

    protected Message message;

    public MessageHolder(View itemView) {
        super(itemView);

        timeLabel = itemView.findViewById(R.id.time_label);
    }

    public void resetWithData(Message message) {
        this.message = message;

        if (timeLabel != null) {
            timeLabel.setVisibility(View.GONE);
        }
    }
}
