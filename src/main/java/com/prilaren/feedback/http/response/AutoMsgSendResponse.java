package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Reply to guest/msg/send/auto: the server ids of the sent messages, in sending order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoMsgSendResponse {
    public List<Long> msgIds;
}
