/*
 * Maps each Message to one of six view types and creates a holder with a matching layout for each
 * type. The bout-end flag is checked first, then the message type, then the sender for text. On
 * bind it hands option and ask rows their listeners, and option rows the chosen question, before
 * passing the message to the holder. The list is created here on the first append, and addMessages
 * reports only the inserted range.
 */
package com.prilaren.feedback.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.R;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.holder.MessageAskHolder;
import com.prilaren.feedback.message.holder.MessageHolder;
import com.prilaren.feedback.message.holder.MessageImageHolder;
import com.prilaren.feedback.message.holder.MessageOptionHolder;
import com.prilaren.feedback.message.holder.MessageTextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat rows: the user's texts on the right, other texts on the left, images, the "solved?" row,
 * option questions and the note that a bout has ended.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

    /**
     * These are the adapter's own view-type codes, not MessageType values. For example,
     * MessageType.ASK is 2 but maps to ASK here, which is 3.
     */
    static final int TEXT_LEFT = 0;
    static final int TEXT_RIGHT = 1;
    static final int IMAGE = 2;
    static final int ASK = 3;
    static final int OPTION = 4;
    static final int BOUT_END = 5;

    public List<Message> messages;
    /**
     * Read on every bind, so rows bound after an assignment get the new listener and rows already
     * bound keep the old one until they are rebound.
     */
    public OptionAdapter.OptionSelectListener onItemClickListener;
    public MessageAskHolder.AskClickListener onItemActionListener;

    /**
     * Returns -1 when there are no messages.
     */
    public int getLastPosition() {
        return getItemCount() - 1;
    }

    /** Appends messages at the end, starting the list when there is none yet. */
    public void addMessages(List<Message> added) {
        if (messages == null) messages = new ArrayList<>();
        // Taken before addAll, so the notified range starts at the first new row. With 3 rows and
        // 2 added, rows 3 and 4 are inserted.
        int start = messages.size();
        messages.addAll(added);
        notifyItemRangeInserted(start, added.size());
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        // Checked before the type, so a bout-end message shows the end note even when its type is
        // TEXT or ASK.
        if (message.isTalkBoutEnd()) return BOUT_END;
        switch (message.getType()) {
            case MessageType.IMAGE:
                return IMAGE;
            case MessageType.ASK:
                return ASK;
            case MessageType.OPTION:
                return OPTION;
            // TEXT and any unlisted type land here: user messages go right, and service and auto
            // messages go left.
            default:
                return message.isUserMessage() ? TEXT_RIGHT : TEXT_LEFT;
        }
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TEXT_RIGHT:
                return new MessageTextHolder(inflater.inflate(R.layout.item_chat_text_right, parent, false));
            case IMAGE:
                return new MessageImageHolder(inflater.inflate(R.layout.item_chat_image, parent, false));
            case ASK:
                return new MessageAskHolder(inflater.inflate(R.layout.item_chat_ask, parent, false));
            case OPTION:
                return new MessageOptionHolder(inflater.inflate(R.layout.item_chat_option, parent, false));
            case BOUT_END:
                // The bout-end row has no behaviour of its own, so an anonymous MessageHolder
                // subclass is enough.
                return new MessageHolder(inflater.inflate(R.layout.item_chat_bout_end, parent, false)) {
                };
            // Covers TEXT_LEFT and any code not handled above.
            default:
                return new MessageTextHolder(inflater.inflate(R.layout.item_chat_text_left, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        Message message = messages.get(position);
        // Recycled holders may have shown another message, so the listener and chosen question are
        // set again on each bind.
        if (holder instanceof MessageOptionHolder) {
            MessageOptionHolder optionHolder = (MessageOptionHolder) holder;
            optionHolder.setClickOptionListener(onItemClickListener);
            optionHolder.setCurAppQuestion(message.getSelectedQuestion());
        } else if (holder instanceof MessageAskHolder) {
            ((MessageAskHolder) holder).setAskListenr(onItemActionListener);
        }
        // Runs for every row after its listeners are set.
        holder.resetWithData(message);
    }
}
