/*
 * Download progress listener for one hair item at one panel position. It records the final outcome
 * on the item and hands follow-up work to another thread.
 */
package app.hair;

import com.garviria.filterset.saber.PostOrHairTask;
import com.calvinia.face.app.feature.haircut.HairItem;

import app.download.DownloadHelper;
import app.download.DownloadState;
import app.fenvinia.ThreadUtils;
import jobs.ActionRunnable;

public final class HairDownloadListener implements DownloadHelper.ProgressListener {
    public final HairItemSelectListener outer;
    public final HairItem hairItem;
    public final int position;

    public HairDownloadListener(HairItemSelectListener outer, HairItem hairItem, int position) {
        this.outer = outer;
        this.hairItem = hairItem;
        this.position = position;
    }

    /**
     * Only SUCCESS and FAIL are acted on; updates with any other state, and the byte counts, are
     * ignored.
     */
    @Override
    public void update(String path, long currentBytes, long totalBytes, DownloadState state) {
        // On success the item is marked done and the follow-up runs in the background. On failure
        // the item is marked failed and the panel position goes to a main-thread task.
        if (state == DownloadState.SUCCESS) {
            hairItem.downloadState = DownloadState.SUCCESS;
            ThreadUtils.runBackground(new ActionRunnable(7, this, hairItem));
        } else if (state == DownloadState.FAIL) {
            hairItem.downloadState = DownloadState.FAIL;
            ThreadUtils.runOnMain(new PostOrHairTask(this, position, 2, hairItem));
        }
    }
}
