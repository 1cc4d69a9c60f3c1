/*
 * Jackson maps the private fields directly, since getter, setter and is-getter detection are off,
 * and skips LitePal's baseObjId. The JSON therefore carries only the fields declared here.
 * TalkManager builds a message's request parameters by converting it through the same mapper.
 */
package com.prilaren.feedback.message;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prilaren.feedback.http.response.AppQuestion;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * One chat message. Stored through LitePal (questions and the chosen question stay in memory) and
 * sent to and read from the feedback server as JSON of its fields.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(value = {"baseObjId"}, ignoreUnknown = true)
public class Message extends DataSupport {

    // Sender codes: isUserMessage tests 0 and isAutoReply tests 2. TalkManager sets 0 on sent user
    // messages and 2 on keyword replies.
    public static final int SENDER_USER = 0;
    public static final int SENDER_SERVICE = 1;
    public static final int SENDER_AUTO = 2;

    // The server's id, 0 until set. MessageSendListener reads it after a send to record the bout's
    // newest message.
    private long msgId;
    private String content;
    // The defaults make a bare new Message a service text, which MessageAdapter draws on the left
    // until the sender is changed.
    private int type = MessageType.TEXT;
    private int sender = SENDER_SERVICE;
    // When true, MessageAdapter draws the bout-end note whatever the type. TalkManager.endBout
    // sends a message with this set.
    private boolean boutEnd;
    // The option questions listed in an OPTION row.
    private List<AppQuestion> questions;
    /** The option the user chose in an OPTION row; never stored or sent. */
    private transient AppQuestion selectedQuestion;

    /** The "solved?" yes/no row. */
    public static Message createAskMessage() {
        // The ask row gets no content and keeps msgId 0; it is built locally, not loaded from the
        // server.
        Message message = new Message();
        message.type = MessageType.ASK;
        message.sender = SENDER_AUTO;
        return message;
    }

    public boolean isAutoReply() {
        return sender == SENDER_AUTO;
    }

    public boolean isUserMessage() {
        return sender == SENDER_USER;
    }

    public boolean isTalkBoutEnd() {
        return boutEnd;
    }

    public void setBoutEnd(boolean boutEnd) {
        this.boutEnd = boutEnd;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AppQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<AppQuestion> questions) {
        this.questions = questions;
    }

    public AppQuestion getSelectedQuestion() {
        return selectedQuestion;
    }

    public void setSelectedQuestion(AppQuestion selectedQuestion) {
        this.selectedQuestion = selectedQuestion;
    }
}
