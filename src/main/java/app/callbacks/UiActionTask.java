/*
 * Runs one of several small actions chosen by an integer, on a target and payload held as plain
 * Objects. Each case casts both to the types it expects, so a mismatched pair fails with
 * ClassCastException only when run. Several cases touch activity views and expect to run on the UI
 * thread; BlendTask's callback posts kind 0 that way. Kinds 4 and 6 and the default case go on to
 * post further runnables to the main thread or to a background thread.
 */
package app.callbacks;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.download.DownloadHelper;
import app.editserver.view.ServerCartoonRenderer;
import app.facerecognition.FaceDetectCallback;
import app.manager.FeatureSelection;
import app.manager.RecentPhotoManager;
import app.fenvinia.BitmapUtils;
import app.fenvinia.BitmapUtils2;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;
import app.util.AppUtils;
import album.controls.DemoCancelListener;
import album.controls.DemoProgressListener;
import analytics.AnalyticsTracker;
import listener.MultiActionClickListener;
import app.view.FaceOverlayView;
import app.dialog.LoadingDialog;
import vision.FaceDetector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.widget.FrameLayout;

import com.garviria.filterset.activity.TestBlendActivity;
import com.garviria.filterset.activity.TestGlitchActivity;
import com.garviria.filterset.activity.TestWatercolorActivity;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.bean.PictureDemoItem;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumPhotoAdapter;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.Glitch;

/** Runs one of several actions, chosen by {@code kind}, on a target with a payload. */
public final class UiActionTask implements Runnable {

    /**
     * Picks the case in run; any value without its own case, including anything above 7, falls
     * into the default retouch-save branch.
     */
    public final int kind;
    /**
     * Its runtime type must match what the chosen kind casts it to: the work to run for kind 3,
     * and elsewhere an activity or a callback that holds one.
     */
    public final Object target;
    /**
     * Second input of the case: a bitmap, path, file item, face list, point, glitch or completer,
     * depending on the kind.
     */
    public final Object payload;

    public UiActionTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 reaches the blend activity through the callback's owning BlendTask; a null
            // bitmap from a failed blend clears the result image.
            case 0: {
                BlendTask.ResultCallback cb = (BlendTask.ResultCallback) target;
                Bitmap result = (Bitmap) payload;
                TestBlendActivity act = cb.owner.activity;
                act.binding.resultImage.setImageBitmap(result);
                return;
            }
            // Kind 3 runs the work on the current thread and completes the completer once: with
            // null on a normal return, or with the thrown Exception. An Error thrown by the work
            // propagates without completing it.
            case 3: {
                Runnable runnable = (Runnable) target;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) payload;
                try {
                    runnable.run();
                    completer.set(null);
                } catch (Exception ex) {
                    completer.setException(ex);
                }
                return;
            }
            // Kind 1 replaces the activity's glitch with the payload, then reapplies the effect.
            case 1: {
                TestGlitchActivity act = (TestGlitchActivity) target;
                act.glitch = (Glitch) payload;
                act.applyGlitch();
                return;
            }
            // Kind 2 shows the watercolor result on the activity that owns the callback.
            case 2: {
                TestWatercolorActivity.WatercolorCallback cb = (TestWatercolorActivity.WatercolorCallback) target;
                Bitmap result = (Bitmap) payload;
                TestWatercolorActivity act = cb.owner;
                act.binding.resultImage.setImageBitmap(result);
                return;
            }
            // Kind 4 swaps the edited image for a new file. The first layer is pointed at the path
            // and its texture released, then DispatchRunnable kind 8 is posted to the UI thread.
            case 4: {
                AddAllEditActivity act = (AddAllEditActivity) target;
                String path = (String) payload;
                // The bitmap is reloaded only when one was already held; a null currentBitmap
                // stays null and nothing is decoded. The old bitmap is recycled before decoding,
                // so it is gone even if decoding fails.
                if (act.currentBitmap != null) {
                    BitmapUtils.recycle(act.currentBitmap);
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(path);
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    }
                    act.currentBitmap = bitmap;
                }
                // Expects the pics item to have at least one layer; layer 0 gets the new path,
                // tagged with the item's id.
                ImageLayer layer = act.picsItem.layers.get(0);
                layer.changeImage(true, path, act.picsItem.id);
                layer.releaseTexture();
                // Posted only after the layer holds the new path and its texture has been
                // released.
                act.runOnUiThread(new DispatchRunnable(act, 8));
                return;
            }
            // Kind 5 handles a tap on an album item by its media type. The camera tile opens the
            // camera, and a demo picture is used from disk or downloaded first. A file that no
            // longer exists is dropped from the lists, and any other file is picked.
            case 5: {
                AlbumActivity act = (AlbumActivity) target;
                FileItem item = (FileItem) payload;
                if (item.getType() == FileItem.MediaType.ICON_CAMERA) {
                    act.openCamera();
                } else if (item.getType() == FileItem.MediaType.PICTURE_DEMO) {
                    PictureDemoItem demoItem = (PictureDemoItem) item;
                    AppUtils.onDemoPictureSelected();
                    String url = demoItem.getUrl();
                    String demoLocalPath = demoItem.getDemoLocalPath();
                    // A demo already on disk is picked at once. Otherwise a cancellable loading
                    // dialog is shown while DownloadHelper fetches the URL into that same local
                    // path, with the activity, dialog and path passed to DemoProgressListener.
                    if (new File(demoLocalPath).exists()) {
                        act.onImagePicked(demoLocalPath);
                    } else {
                        LoadingDialog dialog = new LoadingDialog(act);
                        dialog.message = act.getString(R.string.Downloading);
                        dialog.cancelText = act.getString(R.string.cancel);
                        dialog.cancelListener = new DemoCancelListener();
                        dialog.show();
                        // The download key is the current time in milliseconds with a random
                        // 0..999 appended as text; for example, 12345 and 42 give "1234542". It is
                        // kept on the activity as currentPath.
                        act.currentPath = "" + System.currentTimeMillis() + (int) (Math.random() * 1000.0);
                        DownloadHelper.getInstance().download(act.currentPath, url, demoLocalPath,
                                new DemoProgressListener(act, dialog, demoLocalPath));
                    }
                } else if (!new File(item.getFilePath()).exists()) {
                    // A vanished file shows a toast and is removed from the activity's item lists
                    // and from the adapter's list; each list is checked for null first.
                    ToastUtils.show("File does not exist.");
                    ArrayList allFileItems = act.allFileItems;
                    if (allFileItems != null) {
                        allFileItems.remove(item);
                    }
                    List<FileItem> currentFileItems = act.recentFileItems;
                    if (currentFileItems != null) {
                        currentFileItems.remove(item);
                    }
                    List recentFileItems = act.recentFileItems;
                    if (recentFileItems != null) {
                        recentFileItems.remove(item);
                    }
                    AlbumPhotoAdapter adapter = act.photoAdapter;
                    List<FileItem> items = adapter.items;
                    if (items != null) {
                        items.remove(item);
                        // Clears the adapter's selection if it pointed at the removed item, then
                        // refreshes the whole list.
                        if (adapter.selectedItem == item) {
                            adapter.selectedItem = null;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An existing file is recorded as the selection before its path goes to
                    // onImagePicked.
                    AppUtils.onPhotoSelected();
                    act.selectedFileItem = item;
                    act.onImagePicked(item.getFilePath());
                }
                return;
            }
            // Kind 6 takes a detected face list. If the activity is still alive, it shows either
            // the face overlay or the no-face screen and logs analytics events for the outcome.
            case 6: {
                FaceRecognitionActivity act = (FaceRecognitionActivity) target;
                List faceList = (List) payload;
                // Results that arrive once the activity is finishing or destroyed are dropped
                // without touching any state.
                if (!act.isFinishing() && !act.isDestroyed()) {
                    float[] landmarks = act.landmarks;
                    FeatureSelection selection = FeatureSelection.instance;
                    // Faces count as found only when the landmark array exists, is non-empty and
                    // starts with a non-zero value. The payload list's size plays no part here, so
                    // an empty list with valid landmarks still takes this branch.
                    if (landmarks != null && landmarks.length != 0 && landmarks[0] != 0.0F) {
                        RecentPhotoManager recentManager = RecentPhotoManager.instance;
                        FileItem fileItem = (FileItem) act.getIntent().getSerializableExtra("fileItem");
                        if (fileItem != null) {
                            // Hands the file item to recentManager through DispatchRunnable2 kind 9 on a
                            // background thread. This is skipped when the intent carries no item.
                            ThreadUtils.runBackground(new DispatchRunnable2(9, recentManager, fileItem));
                        }
                        // The face count decides which events are logged. The feature index is
                        // read again before each group and adds per-feature events; index 5 also
                        // logs an event carrying the count.
                        int size = faceList.size();
                        AnalyticsTracker.logEvent("\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u4eba\u8138", "1.0");
                        int feature = selection.getFeatureIndex();
                        if (feature == 0) {
                            AnalyticsTracker.logEvent("\u6027\u8f6c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u4eba\u8138",
                                    "1.0");
                        } else if (feature == 1) {
                            AnalyticsTracker.logEvent("\u53d8\u8001\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u4eba\u8138",
                                    "1.0");
                        } else if (feature == 2) {
                            AnalyticsTracker.logEvent("\u53d8\u5e74\u8f7b\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u4eba\u8138",
                                    "1.0");
                        } else if (feature == 3) {
                            AnalyticsTracker.logEvent("\u7f8e\u989c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u4eba\u8138",
                                    "1.0");
                        } else if (feature == 4) {
                            AnalyticsTracker.logEvent("\u827a\u672f\u6ee4\u955c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u4eba\u8138",
                                    "1.1");
                        } else if (feature == 5) {
                            AnalyticsTracker.logEvent("\u6362\u53d1\u578b\u529f\u80fd\u52a0\u8f7d\u9875_\u68c0\u6d4b\u5230\u4eba\u8138",
                                    "1.2");
                            AnalyticsTracker.logEvent("\u6362\u53d1\u578b\u529f\u80fd\u52a0\u8f7d\u9875_\u68c0\u6d4b\u5230\u4eba\u8138\u4e2a\u6570_"
                                    + size, "1.2");
                        }
                        // Exactly one face logs the single-face events and, for feature index 5
                        // only, one of two gender events.
                        if (size == 1) {
                            AnalyticsTracker.logEvent("\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u5355\u4eba\u8138", "1.0");
                            int singleFeature = selection.getFeatureIndex();
                            if (singleFeature == 0) {
                                AnalyticsTracker.logEvent("\u6027\u8f6c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u52301\u4eba\u8138",
                                        "1.0");
                            } else if (singleFeature == 1) {
                                AnalyticsTracker.logEvent("\u53d8\u8001\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u52301\u4eba\u8138",
                                        "1.0");
                            } else if (singleFeature == 2) {
                                AnalyticsTracker.logEvent("\u53d8\u5e74\u8f7b\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u52301\u4eba\u8138",
                                        "1.0");
                            } else if (singleFeature == 3) {
                                AnalyticsTracker.logEvent("\u7f8e\u989c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u52301\u4eba\u8138",
                                        "1.0");
                            } else if (singleFeature == 4) {
                                AnalyticsTracker.logEvent("\u827a\u672f\u6ee4\u955c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u52301\u4eba\u8138",
                                        "1.1");
                            }
                            // isMale is 1 when genders[0] is 0; it picks which of the two events
                            // below is logged.
                            int isMale = act.genders[0] == 0 ? 1 : 0;
                            int genderFeature = selection.getFeatureIndex();
                            // The chain of inequalities holds only when the index is 5, so no
                            // gender event is logged for any other feature.
                            if (genderFeature != 0 && genderFeature != 1 && genderFeature != 2 && genderFeature != 3
                                    && genderFeature != 4 && genderFeature == 5) {
                                if (isMale != 0) {
                                    AnalyticsTracker.logEvent("\u6362\u53d1\u578b\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u7537\u751f",
                                            "1.2");
                                } else {
                                    AnalyticsTracker.logEvent("\u6362\u53d1\u578b\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u5973\u751f",
                                            "1.2");
                                }
                            }
                        } else {
                            AnalyticsTracker.logEvent("\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u591a\u4eba\u8138", "1.0");
                            int multiFeature = selection.getFeatureIndex();
                            if (multiFeature == 0) {
                                AnalyticsTracker.logEvent("\u6027\u8f6c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u591a\u4eba\u8138",
                                        "1.0");
                            } else if (multiFeature == 1) {
                                AnalyticsTracker.logEvent("\u53d8\u8001\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u591a\u4eba\u8138",
                                        "1.0");
                            } else if (multiFeature == 2) {
                                AnalyticsTracker.logEvent("\u53d8\u5e74\u8f7b\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u591a\u4eba\u8138",
                                        "1.0");
                            } else if (multiFeature == 3) {
                                AnalyticsTracker.logEvent("\u7f8e\u989c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u591a\u4eba\u8138",
                                        "1.0");
                            } else if (multiFeature == 4) {
                                AnalyticsTracker.logEvent("\u827a\u672f\u6ee4\u955c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u591a\u4eba\u8138",
                                        "1.1");
                            }
                            // Any count other than 1 ends up here. Above 8, a single fixed event
                            // is logged, and exactly 2 logs per-feature events. Any other count,
                            // including 0 or 3 to 8, logs an event whose name ends with the count;
                            // for example, 5 faces append "5".
                            if (size > 8) {
                                AnalyticsTracker.logEvent("\u52a0\u8f7d\u9875_\u8bc6\u522b\u52308\u4ee5\u4e0a\u4eba\u8138", "1.0");
                            } else if (size == 2) {
                                AnalyticsTracker.logEvent("\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u4eba\u8138_2", "1.0");
                                int twoFeature = selection.getFeatureIndex();
                                if (twoFeature == 0) {
                                    AnalyticsTracker.logEvent("\u6027\u8f6c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u52302\u4eba\u8138",
                                            "1.0");
                                } else if (twoFeature == 1) {
                                    AnalyticsTracker.logEvent("\u53d8\u8001\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u52302\u4eba\u8138",
                                            "1.0");
                                } else if (twoFeature == 2) {
                                    AnalyticsTracker.logEvent("\u53d8\u5e74\u8f7b\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u52302\u4eba\u8138",
                                            "1.0");
                                } else if (twoFeature == 3) {
                                    AnalyticsTracker.logEvent("\u7f8e\u989c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u52302\u4eba\u8138",
                                            "1.0");
                                } else if (twoFeature == 4) {
                                    AnalyticsTracker.logEvent("\u827a\u672f\u6ee4\u955c\u529f\u80fd\u52a0\u8f7d\u9875_\u8bc6\u522b\u52302\u4eba\u8138",
                                            "1.1");
                                }
                            } else {
                                String countText = "" + size;
                                AnalyticsTracker.logEvent("\u52a0\u8f7d\u9875_\u8bc6\u522b\u5230\u4eba\u8138_" + countText, "1.0");
                            }
                        }
                        // Keeps both the raw face list and the faces parsed from the landmarks;
                        // the overlay draws the parsed faces. State becomes 2, while the no-face
                        // branch sets it to 1.
                        act.faceList = faceList;
                        float[] faceLandmarks = act.landmarks;
                        act.originalFaceList = FaceDetector.parseFaceInfos(true, faceLandmarks);
                        act.state = 2;
                        act.faceOverlayView = new FaceOverlayView(act);
                        Matrix matrix = new Matrix(act.displayMatrix);
                        // With 8 or more faces, the display matrix gets an extra scale from bitmap
                        // size to view size about the view centre. For example, a 500-wide view
                        // showing a 1000-wide bitmap scales x by 0.5.
                        if (faceList.size() >= 8) {
                            matrix.postScale(act.binding.imageView.getWidth() * 1.0F / act.sourceBitmap.getWidth(),
                                    act.binding.imageView.getHeight() * 1.0F / act.sourceBitmap.getHeight(),
                                    act.binding.imageView.getWidth() / 2f, act.binding.imageView.getHeight() / 2f);
                        }
                        act.faceOverlayView.setMatrix(matrix);
                        act.faceOverlayView.setFaces(act.originalFaceList);
                        // The overlay's callback gets the raw face list, while the overlay itself
                        // draws the parsed faces.
                        act.faceOverlayView.setCallback(new FaceDetectCallback(act, faceList));
                        // -1 is MATCH_PARENT for both sides, so the overlay fills flCenter over
                        // the image.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                        act.faceOverlayView.setLayoutParams(params);
                        act.binding.flCenter.addView(act.faceOverlayView);
                    } else {
                        // When no landmarks were found, state becomes 1, the result views are
                        // hidden and the no-face layout is shown. Visibility 0 is VISIBLE, and the
                        // reselect text is wired to MultiActionClickListener kind 4.
                        act.state = 1;
                        act.hideResultViews();
                        act.binding.noFaceLayout.setVisibility(0);
                        act.binding.noFaceReSelectText.setOnClickListener(new MultiActionClickListener(act, 4));
                        AnalyticsTracker.logEvent("\u52a0\u8f7d\u9875_\u672a\u8bc6\u522b\u5230\u4eba\u8138", "1.0");
                        int feature = selection.getFeatureIndex();
                        if (feature == 0) {
                            AnalyticsTracker.logEvent("\u6027\u8f6c\u529f\u80fd\u52a0\u8f7d\u9875_\u672a\u8bc6\u522b\u5230\u4eba\u8138",
                                    "1.0");
                        } else if (feature == 1) {
                            AnalyticsTracker.logEvent("\u53d8\u8001\u529f\u80fd\u52a0\u8f7d\u9875_\u672a\u8bc6\u522b\u5230\u4eba\u8138",
                                    "1.0");
                        } else if (feature == 2) {
                            AnalyticsTracker.logEvent("\u53d8\u5e74\u8f7b\u529f\u80fd\u52a0\u8f7d\u9875_\u672a\u8bc6\u522b\u5230\u4eba\u8138",
                                    "1.0");
                        } else if (feature == 3) {
                            AnalyticsTracker.logEvent("\u7f8e\u989c\u529f\u80fd\u52a0\u8f7d\u9875_\u672a\u8bc6\u522b\u5230\u4eba\u8138",
                                    "1.0");
                        } else if (feature == 4) {
                            AnalyticsTracker.logEvent("\u827a\u672f\u6ee4\u955c\u529f\u80fd\u52a0\u8f7d\u9875_\u672a\u8bc6\u522b\u5230\u4eba\u8138",
                                    "1.1");
                        } else if (feature == 5) {
                            AnalyticsTracker.logEvent("\u6362\u53d1\u578b\u529f\u80fd\u52a0\u8f7d\u9875_\u672a\u68c0\u6d4b\u5230\u4eba\u8138",
                                    "1.2");
                        }
                    }
                }
                return;
            }
            // Kind 7 moves the cartoon renderer's current point to the touched position and
            // redraws. It does nothing once the activity is finishing or destroyed, or while there
            // is no renderer or point renderer.
            case 7: {
                EditServerResultActivity act = (EditServerResultActivity) target;
                PointF point = (PointF) payload;
                if (act.isFinishing() || act.isDestroyed()) return;
                ServerCartoonRenderer renderer = act.renderer;
                if (renderer != null && renderer.currPointRenderer != null) {
                    renderer.currPointRenderer.setCurrPoint(point);
                    act.renderer.redraw();
                }
                return;
            }
            // Default handles every unlisted kind. It saves the bitmap as a PNG and posts
            // ActivityTaskRunnable kind 4 with the path, or with null when saving failed.
            default: {
                FaceRetouchActivity act = (FaceRetouchActivity) target;
                // This case owns the payload bitmap and recycles it whether or not saving
                // succeeded, so the caller must not use it afterwards.
                Bitmap bitmap = (Bitmap) payload;
                // The file name is a cache path for the "rs" prefix with "_rs.png" appended.
                String path = BitmapUtils2.createCachePath("rs") + "_rs.png";
                if (!BitmapUtils2.saveAsPng(bitmap, path)) {
                    path = null;
                }
                ActivityTaskRunnable task = new ActivityTaskRunnable(4, act, path);
                ThreadUtils.runOnMain(task);
                // ActivityTaskRunnable receives only the path, so the bitmap can be recycled right after
                // posting.
                bitmap.recycle();
                return;
            }
        }
    }
}
