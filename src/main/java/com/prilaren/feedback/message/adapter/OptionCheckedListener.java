/*
 * Reacts to a row's checkbox changing: it records that row's question as the adapter's single
 * selection, tells the adapter's listener, and collapses the list to the chosen row. Once a
 * selection exists, further changes are ignored.
 */
package com.prilaren.feedback.message.adapter;

import android.widget.CompoundButton;

import com.prilaren.feedback.http.response.AppQuestion;

import chat.MessageItemListener;

public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AppQuestion question;
    public final OptionAdapter.OptionViewHolder holder;

    public OptionCheckedListener(OptionAdapter.OptionViewHolder holder, AppQuestion question) {
        this.holder = holder;
        this.question = question;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (holder.adapter.selectedQuestion != null) {
            // 一个选项最后只能选中一个qid
            return;
        }
        // 点击回调方式（回调此qid Data）
        holder.adapter.selectedQuestion = this.question;
        if (holder.adapter.selectListener != null) {
            ((MessageItemListener) holder.adapter.selectListener).onQuestionSelected(this.question);
        }
        // notify
        holder.adapter.keepSelectedOnly();
    }
}
