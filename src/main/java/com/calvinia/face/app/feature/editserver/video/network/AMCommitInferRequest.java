package com.calvinia.face.app.feature.editserver.video.network;

/**
 * Body of "agetune/infer": the uploaded photo and t1, the transition ratio.
 */
public class AMCommitInferRequest {
    public String src;
    public int t1;
    public int pf;
    public String locale;
}
