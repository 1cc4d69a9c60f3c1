package androidx.core.widget;

/**
 * The app's own outlined task (despite the package): one Runnable per (target, kind), each kind
 * being one step of the screen or worker named by its caller:
 *   3 KeyFrameIndex, 4 cartoon.task.CartoonTask, 5 AlbumAddCallback, 6 DispatchTask (FaceRecognitionActivity),
 *   7 UiTaskRunnable, 8 ArtBreederTaskRunner, 9 EditServerActivity, 10 CartoonTask, 11 CartoonResultCallback,
 *   13 retouch GL view, 15 SyncScrollListener, 16 UiTaskRunnable (ResultActivity save failed).
 * Each kind's work is written by the job it serves.
 */
public final class b_2 implements Runnable {

    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                // KeyFrameIndex worker: loads the key-frame times of each queued source, one at a
                // time, and wakes the decoders waiting on lock. It lives as long as the process.
                app.export.KeyFrameIndex manager = (app.export.KeyFrameIndex) target;
                manager.running = true;
                try {
                    while (true) {
                        app.media.MediaSource source = manager.pendingSources.take();
                        manager.loadingSources.add(source);
                        java.util.ArrayList<Long> times = manager.getKeyFrameTimes(source);
                        synchronized (manager.lock) {
                            if (times == null || times.size() < 2) {
                                manager.failedSources.add(source);
                            } else {
                                manager.keyFrameTimesMap.put(source, times);
                            }
                            manager.loadingSources.remove(source);
                            manager.lock.notifyAll();
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    manager.running = false;
                }
                break;
            }
            case 13: {
                // Retouch preview (glrender.GlPreviewView), on its GL thread: the filters, the
                // image texture and the window surface go; the GL environment stays for reuse.
                glrender.GlPreviewView view = (glrender.GlPreviewView) target;
                if (view.filterChain != null) {
                    view.filterChain.destroy();
                    view.filterChain = null;
                }
                if (view.renderer != null) {
                    view.renderer.destroy();
                    view.renderer = null;
                }
                if (view.textureId > 0) {
                    app.util3.ShaderAssets.deleteTexture(view.textureId);
                    view.textureId = -1;
                }
                if (view.eglSurface != null && view.eglCore != null) {
                    view.eglCore.makeNothingCurrent();
                    view.eglCore.releaseSurface(view.eglSurface);
                    view.eglSurface = null;
                }
                break;
            }
            case 16: {
                // ResultActivity: saving the image to the gallery failed (UiTaskRunnable 19).
                app.fenvinia.ToastUtils.showResId(com.calvinia.face.app.R.string.Memory_Limited);
                break;
            }
            case 15: {
                // Home carousel, after alignToCurrent: the list is at rest and no touch is pending.
                com.calvinia.face.app.feature.home.homeview.banner2.SyncScrollListener listener = (com.calvinia.face.app.feature.home.homeview.banner2.SyncScrollListener) target;
                listener.active = false;
                listener.targetOffset = listener.firstLayoutManager.scrollOffset;
                break;
            }
            case 5: {
                // Album "add" screen, face loading done: the loading animation goes and the face
                // tab shows the faces, with the style's demo pictures in front.
                com.calvinia.face.app.feature.album.AlbumAddActivity activity = (com.calvinia.face.app.feature.album.AlbumAddActivity) target;
                activity.binding.clLottie.setVisibility(android.view.View.INVISIBLE);
                if (!activity.notFaceTab) {
                    activity.showItems(activity.faceItems, true);
                }
                break;
            }
            case 6: {
                // Face recognition screen: the photo goes to the server once the face is chosen.
                ((com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity) target).uploadPhoto();
                break;
            }
            case 4: {
                // "+" flow cartoon task, full model: the downloaded server image is the result
                // as it is (status 11).
                app.cartoon.task.CartoonTask.markResultReady((app.cartoon.task.CartoonTask) target);
                break;
            }
            case 7: {
                // Edit-server result screen, once set up: the two video template tasks start at
                // once, so a switch to video finds them running (switchTask restarts failed ones).
                com.calvinia.face.app.feature.editserver.EditServerResultActivity activity = (com.calvinia.face.app.feature.editserver.EditServerResultActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                for (com.calvinia.face.app.feature.editserver.video.network.VideoMorphTask task : activity.taskMap.values()) {
                    if (task.isFailed()) {
                        task.startVideoMorph();
                    }
                }
                break;
            }
            case 8: {
                // ArtBreeder runner in single mode, stage 4: the upload failed dialog (as
                // TaskStepRunnable 1 shows it outside single mode; it leaves out the exit button).
                new app.cartoon.TaskStepRunnable((app.cartoon.ArtBreederTaskRunner) target, 1).run();
                break;
            }
            case 9: {
                // Edit-server screen, once the preview area is laid out: the paused renderer
                // starts drawing.
                new app.cartoon.ConnectionCheckTask((com.calvinia.face.app.feature.editserver.editrender.EditServerActivity) target).run();
                break;
            }
            case 10: {
                // Cartoon task with a usable distilled model, on a background thread: the image is
                // rendered offline in place of the server result.
                app.cartoon.CartoonTask.distillServerImage((app.cartoon.CartoonTask) target);
                break;
            }
            case 11: {
                // Cartoon task: the result images are cached and pathParam is set; the result
                // goes to the listener.
                app.cartoon.CartoonTask.deliverResult(((app.cartoon.CartoonResultCallback) target).parent.task);
                break;
            }
            default:
                break;
        }
    }
}
