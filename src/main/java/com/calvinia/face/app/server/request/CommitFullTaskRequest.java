package com.calvinia.face.app.server.request;

/**
 * Body of "toonme/toonme2": like CommitTaskRequest, plus bt, the best face index.
 */
public class CommitFullTaskRequest {
    public String img;
    public int tt;
    public int bt;
    public int pf;
    public String locale;
}
