package androidx.core.widget;

/**
 * The app's own outlined task (despite the package): one Runnable per (target, kind), each kind
 * being one step of the screen or worker named by its caller:
 *   2 export video encoder (GlVideoExporter), 5 billing connected (BillingManager), 7 WatercolorClickListener,
 *   9 AddServerEditActivity, 10 cartoon.task.CartoonTask, 11 SettingsOpenListener, 12 AlbumAddActivity,
 *   13 FaceRecognitionActivity, 14 ResultCallback/MultiActionHandler, 15 ArtBreederTaskRunner,
 *   16 ServerBackgroundRenderer, 18 SyncScrollListener, 19 HomeBanner2Carousel.
 * Each kind's work is written by the job it serves.
 */
public final class d_2 implements Runnable {

    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // Export video-encoder feed (GlVideoExporter = app.export.ExportTask): slots into the encoder.
                ((app.export.ExportStages) target).encodeFrames();
                break;
            }
            case 5: {
                // Billing connected: the owned subscriptions are restored (BillingManager.d with
                // restoring set) and the plan prices are loaded for the purchase screen.
                app.billing.BillingManager manager = (app.billing.BillingManager) target;
                manager.restoring = true;
                manager.queryPurchasesAsync("subs", manager::d);
                manager.runWhenConnected(new query.QueryProductsTask(manager, "subs", vip.VipManager.vipProductIds,
                        (result, products) -> vip.VipManager.savePrices(products), 0));
                break;
            }
            case 8: {
                // AddResultActivity: the exported template video was copied to the gallery again (i_2 case 4).
                com.calvinia.face.app.feature.add.AddResultActivity activity =
                        (com.calvinia.face.app.feature.add.AddResultActivity) target;
                activity.exportCount++;
                activity.resultSaved = true;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                dialog.MessageDialog messageDialog = new dialog.MessageDialog(activity);
                messageDialog.message = activity.getString(com.calvinia.face.app.R.string.Saved);
                messageDialog.show();
                break;
            }
            case 7: {
                // AddAllEditActivity: opens the face retouch editor on the chosen face; its result comes
                // back with request code 1024. Without a chosen face the face picker opens first.
                com.calvinia.face.app.feature.add.AddAllEditActivity activity =
                        (com.calvinia.face.app.feature.add.AddAllEditActivity) target;
                activity.dismissLoading();
                app.facerecog.data.FaceDataBundle.FaceResultData result = activity.faceDetectResult;
                if (result == null || result.faceCount == -1) {
                    activity.openFaceRecognition();
                    break;
                }
                android.content.Intent intent = new android.content.Intent(activity,
                        com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity.class);
                intent.putExtra("imagePath", activity.pathParam.imagePath);
                intent.putExtra("selectedFaceInfoBean", (java.io.Serializable) result.boxes.get(result.faceCount));
                intent.putExtra("faceRecogData", (java.io.Serializable) activity.featureCache.data);
                activity.startActivityForResult(intent, 1024);
                break;
            }
            case 18: {
                // Home carousel: the snap after a user drag has ended, so both lists are aligned
                // on the carousel's position.
                com.calvinia.face.app.feature.home.homeview.banner2.SyncScrollListener listener = (com.calvinia.face.app.feature.home.homeview.banner2.SyncScrollListener) target;
                listener.userDragging = false;
                listener.settling = false;
                listener.alignToCurrent();
                break;
            }
            case 19: {
                // Home carousel: an automatic step has ended; touches are accepted again and
                // measured from where the lists now stand.
                com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel carousel = (com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel) target;
                carousel.pendingAutoScroll = false;
                carousel.primaryHelper.targetOffset = carousel.primaryHelper.firstLayoutManager.scrollOffset;
                carousel.secondaryHelper.targetOffset = carousel.secondaryHelper.firstLayoutManager.scrollOffset;
                break;
            }
            case 11: {
                // Album screen, face loading done: the face tab, when it is the one shown, stops
                // its load-more animation and shows the faces found.
                com.calvinia.face.app.feature.album.AlbumActivity activity = (com.calvinia.face.app.feature.album.AlbumActivity) target;
                if (activity.binding.btnFace.isSelected()) {
                    activity.binding.refreshLayout.finishLoadMore();
                    activity.showFileItems(activity.faceFileItems);
                }
                break;
            }
            case 12: {
                // Album "add" screen: the import animation is capped at half the space below the
                // top bar, keeping its aspect ratio (AlbumUpdateTask's first mode).
                com.calvinia.face.app.feature.album.AlbumAddActivity activity = (com.calvinia.face.app.feature.album.AlbumAddActivity) target;
                int maxHeight = (activity.binding.rootLayout.getHeight() - activity.binding.llAlbumButtons.getBottom()) / 2;
                float ratio = (float) activity.binding.lottieImport.getHeight() / activity.binding.lottieImport.getWidth();
                android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) activity.binding.lottieImport.getLayoutParams();
                if (maxHeight < params.height) {
                    params.height = maxHeight;
                    params.width = (int) (((float) params.height) / ratio);
                    activity.binding.lottieImport.setLayoutParams(params);
                }
                break;
            }
            case 13: {
                // Face recognition screen: back to choosing a face, as the re-select button does.
                com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity activity = (com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity) target;
                new app.facerecognition.ClickHandler(activity, 1).onClick(activity.binding.ivReSelectFace);
                break;
            }
            case 10: {
                // "+" flow cartoon task with a usable distilled model, on a background thread:
                // the image is rendered offline in place of the server result.
                app.cartoon.task.CartoonTask.distillImage((app.cartoon.task.CartoonTask) target);
                break;
            }
            case 14: {
                // Edit-server result screen: a video was shared; logged like the "+" result
                // screen's share (InitRunnable 1), with the selected video template.
                com.calvinia.face.app.feature.editserver.EditServerResultActivity activity = (com.calvinia.face.app.feature.editserver.EditServerResultActivity) target;
                app.editresult.EditResultStats.logShareVideoSuccess(activity.selectedTaskId, "");
                app.editresult.EditResultStats.logShareVideoSuccess(activity.selectedTaskId, app.editresult.EditResultStats.getGaName());
                break;
            }
            case 15: {
                // ArtBreeder runner in single mode, stage 9: the download failed dialog (as
                // app.callbacks.UiTaskRunnable 15 shows it outside single mode).
                new app.callbacks.UiTaskRunnable(target, 15).run();
                break;
            }
            default:
                break;
        }
    }
}
