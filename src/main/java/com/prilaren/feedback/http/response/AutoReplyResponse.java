package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Reply to guest/list/auto/reply: the welcome text and the option questions shown under it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoReplyResponse {
    public String welcome;
    public List<AppQuestion> questions;
}
