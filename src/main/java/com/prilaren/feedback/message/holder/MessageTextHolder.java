/*
 * Shows a text message and, for messages not sent by the user, a copy control whenever the text
 * contains an address recognised by findEmail. Tapping that control places the address on the
 * clipboard and shows a short toast.
 */
package com.prilaren.feedback.message.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.feedback.message.Message;
import com.calvinia.face.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageTextHolder extends MessageHolder {

    private RelativeLayout contentRl;
    private TextView contentTv;
    private LinearLayout copyEmailLl;


    public MessageTextHolder(View itemView) {
        super(itemView);

        contentRl = itemView.findViewById(R.id.chat_item_layout_content);
        contentTv = itemView.findViewById(R.id.chat_item_content_text);
        copyEmailLl = itemView.findViewById(R.id.ll_copy);

    }

    public static String findEmail(String input) {
        if (input == null) {
            return null;
        }
        final String pattern = "\\w+(?:[.-]\\w+)*@\\w+\\.(com\\.cn)|\\w+(?:[.-]\\w+)*@\\w+\\.(com|cn)";
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(input);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    public void resetWithData(Message message) {
        super.resetWithData(message);
        contentTv.setText(message.getContent());
        final String email = findEmail(message.getContent());
        if (!TextUtils.isEmpty(email) && !this.message.isUserMessage()) {
            copyEmailLl.setVisibility(View.VISIBLE);
        } else {
            copyEmailLl.setVisibility(View.GONE);
        }
        // The listener captures the email found for this bind, so a reused holder copies the
        // current message's address.
        copyEmailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", email);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.copy_tip), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
