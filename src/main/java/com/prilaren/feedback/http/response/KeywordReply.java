package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of guest/list/kw/reply: the reply sent automatically for a keyword.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeywordReply {
    public String keyword;
    public String reply;
}
