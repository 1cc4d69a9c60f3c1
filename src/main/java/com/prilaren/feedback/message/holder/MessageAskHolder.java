/*
 * Shows a message with yes and no buttons and reports which one was tapped as a solved flag, true
 * for yes and false for no.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.widget.TextView;

import com.prilaren.feedback.message.Message;
import com.calvinia.face.app.R;

public class MessageAskHolder extends MessageHolder {

    private TextView yesBtn;
    private TextView noBtn;

    private AskClickListener listener;

    public MessageAskHolder(View itemView) {
        super(itemView);

        yesBtn = itemView.findViewById(R.id.tv_yes);
        noBtn = itemView.findViewById(R.id.tv_no);
    }

    @Override
    public void resetWithData(Message message) {
        super.resetWithData(message);

        // Click handlers are reattached on every bind and read the listener field only when
        // tapped. So setAskListenr may be called before or after binding, and with no listener
        // set, taps do nothing.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(true);
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(false);
                }
            }
        });
    }

    public void setAskListenr(AskClickListener listener) {
        this.listener = listener;
    }

    public interface AskClickListener {
        void onClick(boolean solved);
    }
}
