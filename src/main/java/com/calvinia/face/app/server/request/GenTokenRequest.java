package com.calvinia.face.app.server.request;

/**
 * Body of "token/generate2": the app id and a per-request auth key.
 */
public class GenTokenRequest {
    public String appid;
    public String authKey;
}
