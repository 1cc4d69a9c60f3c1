package app.tasks;

import android.app.Activity;

import album.FaceScanListener;

import androidx.browser.trusted.i_2;

import app.callbacks.UiActionTask;

/**
 * Handles a picked album item once the face scan has paused: kind 1 on the album screen, kind 2
 * on the "+" album. The item is handled on the UI thread.
 */
public final class ItemSelectTask implements FaceScanListener {

    public final int kind;
    public final Activity activity;
    public final Object item;

    public ItemSelectTask(int kind, Activity activity, Object item) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void callback() {
        switch (kind) {
            case 1:
                activity.runOnUiThread(new UiActionTask(5, activity, item));
                break;
            case 2:
                activity.runOnUiThread(new i_2(7, activity, item));
                break;
            default:
                break;
        }
    }
}
