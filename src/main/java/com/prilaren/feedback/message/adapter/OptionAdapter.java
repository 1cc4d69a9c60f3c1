/*
 * Lists the answer options for one message, marks the chosen one, and collapses the list to that
 * choice. The row listeners set in onBindViewHolder write selectedQuestion through each holder's
 * adapter reference and then call keepSelectedOnly. Selection, callback and list shrinking
 * therefore all run against the fields shared here.
 */
package com.prilaren.feedback.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.http.response.AppQuestion;
import com.calvinia.face.app.R;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter {

    public List<AppQuestion> questions;
    public AppQuestion selectedQuestion = null;

    public OptionSelectListener selectListener;

    /**
     * With both a list and a selection, the list is cut down in place to the selected item; for
     * example, three options with the second chosen leave one row. Otherwise it only refreshes the
     * rows.
     */
    public final void keepSelectedOnly() {
        if (questions == null || selectedQuestion == null) {
            notifyDataSetChanged();
            return;
        }

        // 只保留选中的
        questions.clear();
        questions.add(selectedQuestion);
        notifyDataSetChanged();
    }

    /**
     * Declares no methods. The option listeners cast the stored instance to MessageItemListener
     * before calling it, so the object set here must also implement that type.
     */
    public interface OptionSelectListener {

    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;

        AppQuestion question = questions.get(position);

        // 处理选中状态
        if (selectedQuestion != null && selectedQuestion.qid == question.qid) {
            optionViewHolder.checkBox.setSelected(true);
            optionViewHolder.checkBox.setEnabled(false);
        } else {
            optionViewHolder.checkBox.setSelected(false);
            optionViewHolder.checkBox.setEnabled(true);
        }

        String content = question.getContent();
        optionViewHolder.contentText.setText(content);


        optionViewHolder.checkBox.setOnCheckedChangeListener(new OptionCheckedListener(optionViewHolder, question));
        optionViewHolder.itemView.setOnClickListener(new OptionClickListener(optionViewHolder, question));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_question, parent, false);
        return new OptionViewHolder(view);
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder {

        // the adapter that created this holder
        final OptionAdapter adapter = OptionAdapter.this;

        public final TextView contentText;
        public final CheckBox checkBox;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            checkBox = itemView.findViewById(R.id.cb_select);
        }
    }
}
