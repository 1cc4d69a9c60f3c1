/*
 * Serializable base holding a project id; save and share report a path and success flag through
 * SaveCallback, but here they do nothing and getInfoPath returns null.
 */
package com.calvinia.face.app.feature.editserver.video.network;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class BaseProject implements Serializable {

    public long id;

    @JsonIgnore
    public void save(SaveCallback callback){}

    @JsonIgnore
    public String getInfoPath(long id) {
        return null;
    }

    @JsonIgnore
    public void share(SaveCallback callback){}

    public interface SaveCallback{
        void onCallback(String path, Boolean isSuccess);
    }
}
