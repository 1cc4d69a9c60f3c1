package com.prilaren.feedback.message;

import com.prilaren.feedback.http.response.AppQuestion;

import org.litepal.crud.DataSupport;

import app.util2.JsonUtils;

/**
 * Saved state of the current feedback bout: the last option question asked, when its "solved?"
 * follow-up began (-1 for none), the newest message answered by the user, the rotation index of
 * keyword replies and the newest message of the bout.
 */
public class QuestionState extends DataSupport {

    private String lastQuestionJson;
    private transient AppQuestion lastQuestion;
    private int state;
    private long askResolveTime = -1L;
    private long lastReplyMsgId = -1L;
    private int lastReplyIndex;
    private long boutNewestMessageId;

    /** Read back from the stored JSON the first time after loading. */
    public AppQuestion getLastQuestion() {
        if (lastQuestion == null && lastQuestionJson != null) {
            try {
                lastQuestion = JsonUtils.fromJson(lastQuestionJson, AppQuestion.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lastQuestion;
    }

    public void setLastQuestion(AppQuestion question) {
        lastQuestion = question;
        lastQuestionJson = question == null ? null : JsonUtils.toJson(question);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getAskResolveTime() {
        return askResolveTime;
    }

    public void setAskResolveTime(long askResolveTime) {
        this.askResolveTime = askResolveTime;
    }

    public long getLastReplyMsgId() {
        return lastReplyMsgId;
    }

    public void setLastReplyMsgId(long lastReplyMsgId) {
        this.lastReplyMsgId = lastReplyMsgId;
    }

    public int getLastReplyIndex() {
        return lastReplyIndex;
    }

    public void setLastReplyIndex(int lastReplyIndex) {
        this.lastReplyIndex = lastReplyIndex;
    }

    public long getBoutNewestMessageId() {
        return boutNewestMessageId;
    }

    public void setBoutNewestMessageId(long boutNewestMessageId) {
        this.boutNewestMessageId = boutNewestMessageId;
    }
}
