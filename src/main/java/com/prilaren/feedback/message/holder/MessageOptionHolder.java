/*
 * Shows a message's answer options in a nested vertical list backed by one OptionAdapter created
 * with the holder. Binding hands the message's questions and the holder's current selection to
 * that adapter. Callers should set the selection and the select listener before binding, since
 * both are copied into the adapter only during resetWithData.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.adapter.OptionAdapter;
import com.calvinia.face.app.R;

import java.util.ArrayList;
import java.util.List;

public class MessageOptionHolder extends MessageHolder {

    private RecyclerView optionsRv;
    private OptionAdapter adapter;

    private OptionAdapter.OptionSelectListener listener;

    private AppQuestion curAppQuestion;

    public MessageOptionHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        optionsRv = itemView.findViewById(R.id.rv_options);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext());
        optionsRv.setLayoutManager(mLayoutManager);
        adapter = new OptionAdapter();
        optionsRv.setAdapter(adapter);

    }

    @Override
    public void resetWithData(Message message) {
        super.resetWithData(message);

        OptionAdapter adapter = this.adapter;
        List<AppQuestion> questions = this.message.getQuestions();
        // With a selection, the adapter collapses the list to that one question; without one,
        // keepSelectedOnly just refreshes all options.
        if (questions != null) {
            adapter.questions = questions;
            adapter.selectedQuestion = curAppQuestion;
            adapter.keepSelectedOnly();
        } else {
            // A missing list becomes an empty one, so getItemCount returns zero and the previous
            // message's options are cleared from the reused holder.
            adapter.questions = new ArrayList<>();
            adapter.selectedQuestion = null;
            adapter.notifyDataSetChanged();
        }

        this.adapter.selectListener = listener;
    }

    public void setClickOptionListener(OptionAdapter.OptionSelectListener listener) {
        this.listener = listener;
    }

    public void setCurAppQuestion(AppQuestion appQuestion) {
        curAppQuestion = appQuestion;
    }
}
