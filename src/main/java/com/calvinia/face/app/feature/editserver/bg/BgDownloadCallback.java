/*
 * Download progress listener for one background item. On a terminal state it records the result on
 * the item and posts a follow-up runnable to the main thread, passing this callback and the item.
 */
package com.calvinia.face.app.feature.editserver.bg;

import app.fenvinia.ThreadUtils;

import app.download.DownloadState;

import app.download.DownloadHelper;

import app.callbacks.BackgroundTaskRunnable;

import app.callbacks.DispatchRunnable2;

import prilaren.com.pack.bean.bgres.BgResItem;

public final class BgDownloadCallback implements DownloadHelper.ProgressListener {
    public final EditServerBackgroundAdapter.BgResViewHolder listener;
    public final BgResItem item;

    public BgDownloadCallback(EditServerBackgroundAdapter.BgResViewHolder listener, BgResItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void update(String url, long current, long total, DownloadState state) {
        // Only SUCCESS and FAIL act here. Updates with any other state change nothing, so the item
        // keeps its previous state while the download runs.
        if (state == DownloadState.SUCCESS) {
            item.downloadState =  DownloadState.SUCCESS;
            ThreadUtils.runOnMain(new BackgroundTaskRunnable(4, this, item));
        } else if (state ==  DownloadState.FAIL) {
            item.downloadState =  DownloadState.FAIL;
            ThreadUtils.runOnMain(new DispatchRunnable2(5, this, item));
        }
    }
}
