package androidx.core.widget;

/**
 * The app's own outlined task (despite the package): one Runnable per (target, kind), each kind
 * being one step of the screen or worker named by its caller:
 *   1 KoloroCheckListener, 3 BoxBlurFilter, 6 AddAllTaskRunnable, 7 AlbumAddActivity,
 *   11 EditServerActivity, 12 CartoonTask, 14 HairItemSelectListener, 15 UiTaskRunnable (ResultActivity saved).
 * Each kind's work is written by the job it serves.
 */
public final class a_2 implements Runnable {

    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14: {
                // Hair editor, 500 ms after a locked hair opened the purchase screen: the pro tip
                // stays on the canvas while the user is still not premium and the hair is pro.
                app.hair.HairItemSelectListener listener = (app.hair.HairItemSelectListener) target;
                com.calvinia.face.app.feature.haircut.HairItem item = listener.activity.selectedItem;
                if (!app.billing.BillingManager.isPremium() && item != null && item.pro == 1) {
                    listener.activity.binding.proTipView.setVisibility(android.view.View.VISIBLE);
                }
                break;
            }
            case 15: {
                // ResultActivity: the image was saved to the gallery (UiTaskRunnable 19); confirming
                // the message offers the rating dialog (ResultCallback.onConfirm -> showRateUsDialog).
                com.calvinia.face.app.feature.result.ResultActivity activity =
                        (com.calvinia.face.app.feature.result.ResultActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                dialog.MessageDialog messageDialog = new dialog.MessageDialog(activity);
                messageDialog.message = activity.getString(com.calvinia.face.app.R.string.Saved);
                messageDialog.listener = new app.callback.ResultCallback(activity, 0);
                messageDialog.show();
                break;
            }
            case 6: {
                // AddAllEditActivity: the chosen face's data is ready (AddAllTaskRunnable 0); the feature
                // that waited for it runs now (as alrilin TaskRunnable 2 does for a multi-face result).
                com.calvinia.face.app.feature.add.AddAllEditActivity activity =
                        (com.calvinia.face.app.feature.add.AddAllEditActivity) target;
                // The bitmap's face is ready (count 2): later card taps run their task at once.
                activity.bitmapCounts.put(activity.currentBitmap, 2);
                if (!activity.isGone() && activity.pendingTask != null) {
                    activity.pendingTask.run();
                }
                break;
            }
            case 1: {
                // Koloro screen: a bar's check box changed; the renderer takes the new parameters.
                com.garviria.filterset.activity.TestKoloroActivity activity = ((app.callbacks.KoloroCheckListener) target).activity;
                com.garviria.filterset.view.TestKoloroTextureView view = activity.binding.textureView;
                view.getFeatureRender().setParam(activity.getFilterParam(), view.getWidth(), view.getHeight());
                view.getFeatureRender().onOutputSizeChanged(view.getWidth(), view.getHeight());
                view.requestRender();
                break;
            }
            case 7: {
                // Album "add" screen, once its root is laid out: the permission hint, shown once
                // per hint key (AlbumHintTask's first mode, for AlbumAddActivity).
                com.calvinia.face.app.feature.album.AlbumAddActivity activity = (com.calvinia.face.app.feature.album.AlbumAddActivity) target;
                app.prefs2.PrefsStore store = (app.prefs2.PrefsStore) app.prefs.PrefsManager.getInstance().store;
                String key = app.manager.HomeCartoonSelection.instance.resolveType() == -1 ? "1_2_album_hint_add" : "1_2_album_hint";
                boolean shown = store.prefs.getBoolean(key, false);
                store.putBoolean(key, true);
                if (!shown) {
                    new app.dialog.PermissionHintDialog(activity).show();
                }
                break;
            }
            case 3:
                // BoxBlurFilter, queued by runOnDraw: its blur offsets for the current size.
                filters.highlight.BoxBlurFilter.applyUniforms((filters.highlight.BoxBlurFilter) target);
                break;
            case 11: {
                // Edit-server screen, 2 s after a save started: a new save may start again.
                com.calvinia.face.app.feature.editserver.editrender.EditServerActivity activity = (com.calvinia.face.app.feature.editserver.editrender.EditServerActivity) target;
                activity.saving = false;
                break;
            }
            default:
                break;
        }
    }
}
