package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply to guest/msg/send: the server id of the sent message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MsgSendResponse {
    public long msgId;
}
