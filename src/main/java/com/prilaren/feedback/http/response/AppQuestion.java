package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One option question of the auto-reply list. inviteFlag asks for the "solved?" follow-up once the
 * question has been answered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppQuestion {
    public long qid;
    public String content;
    public boolean inviteFlag;

    public String getContent() {
        return content;
    }
}
