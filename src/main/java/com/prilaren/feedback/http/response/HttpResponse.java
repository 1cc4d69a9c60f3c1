package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the feedback server: data holds the DES-encrypted, Base64-encoded JSON answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HttpResponse {
    public String data;
}
