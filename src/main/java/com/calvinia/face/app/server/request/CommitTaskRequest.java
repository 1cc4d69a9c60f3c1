package com.calvinia.face.app.server.request;

/**
 * Body of "toonme/toonme": uploaded image url, task type, platform and locale.
 */
public class CommitTaskRequest {
    public String img;
    public int tt;
    public int pf;
    public String locale;
}
