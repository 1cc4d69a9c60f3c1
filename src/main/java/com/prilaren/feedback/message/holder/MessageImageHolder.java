/*
 * Holds an image message row made of an image view inside a bubble frame; binding only runs the
 * shared base step.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.view.BubbleMaskFrame;
import com.calvinia.face.app.R;

public class MessageImageHolder extends MessageHolder {

    private ImageView contentImageView;
    private BubbleMaskFrame maskFrame;

    private String url;
    private String bigUrl;
    private double ratio;

    public MessageImageHolder(View itemView) {
        super(itemView);

        contentImageView = itemView.findViewById(R.id.chat_item_image);
        maskFrame = itemView.findViewById(R.id.chat_item_bubble_frame);

        contentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Passes ratio to the frame, then copies the frame's width and height fields into the image's
     * layout parameters. Reassigning the parameters makes the image view lay itself out again at
     * that size.
     */
    private void setMaskSize() {
        maskFrame.setRatio(ratio);
        ViewGroup.LayoutParams params = contentImageView.getLayoutParams();
        params.width = maskFrame.width;
        params.height = maskFrame.height;
        contentImageView.setLayoutParams(params);
    }

    @Override
    public void resetWithData(Message message) {
        super.resetWithData(message);
    }
}
