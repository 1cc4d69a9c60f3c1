package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prilaren.feedback.message.Message;

import java.util.ArrayList;

/**
 * Reply to guest/msg/list: one page of messages, newest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MsgLoadResponse {
    public ArrayList<Message> msgs;
}
