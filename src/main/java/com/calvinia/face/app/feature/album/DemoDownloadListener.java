/*
 * Relays download progress for a demo picture to the main thread. It keeps the name, loading
 * dialog, context and demo item it was built with. Each update posts a DownloadResultTask carrying
 * the download id and state along with those saved values, so the task can act on the UI.
 */
package com.calvinia.face.app.feature.album;

import android.content.Context;

import com.calvinia.face.app.bean.PictureDemoItem;

import app.fenvinia.ThreadUtils;

import album.controls.DownloadResultTask;

import app.dialog.LoadingDialog;
import app.download.DownloadHelper;
import app.download.DownloadState;

public final class DemoDownloadListener implements DownloadHelper.ProgressListener {

    public final String name;
    public final LoadingDialog dialog;
    public final Context context;
    public final PictureDemoItem demoItem;

    public DemoDownloadListener(String name, LoadingDialog dialog, Context context, PictureDemoItem demoItem) {
        this.name = name;
        this.dialog = dialog;
        this.context = context;
        this.demoItem = demoItem;
    }

    @Override
    public final void update(String id, long total, long current, DownloadState state) {
        ThreadUtils.runOnMain(new DownloadResultTask(id, name,state,dialog,context,demoItem));
    }
}
