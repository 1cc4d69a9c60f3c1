package com.calvinia.face.app.feature.editserver.video.network;

/**
 * Body of "agetune/transition": the uploaded photo whose morph frames are asked for.
 */
public class AMCommitTaskRequest {
    public String src;
    public int pf;
    public String locale;
}
