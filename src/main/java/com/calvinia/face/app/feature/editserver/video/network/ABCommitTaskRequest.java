package com.calvinia.face.app.feature.editserver.video.network;

/**
 * Body of "artbreeder/infer" and "artbreeder/transition": the user photo (src), the model photo
 * (ref) and t1..t5 = face weight, style, gender, age and frame id.
 */
public class ABCommitTaskRequest {
    public String src;
    public String ref;
    public int t1;
    public int t2;
    public int t3;
    public int t4;
    public int t5;
    public int pf;
    public String locale;
}
