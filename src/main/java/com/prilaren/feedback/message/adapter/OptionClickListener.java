/*
 * Does the same selection work as the checkbox listener when the whole row is tapped. The first
 * tap records the question, notifies the adapter's listener and shrinks the list to that row;
 * later taps return early.
 */
package com.prilaren.feedback.message.adapter;

import android.view.View;

import com.prilaren.feedback.http.response.AppQuestion;

import chat.MessageItemListener;

public final class OptionClickListener implements View.OnClickListener {
    public final AppQuestion question;
    public final OptionAdapter.OptionViewHolder holder;

    public OptionClickListener(OptionAdapter.OptionViewHolder holder, AppQuestion question) {
        this.holder = holder;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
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
        holder.adapter.notifyDataSetChanged();
    }
}
