package androidx.core.widget;

/**
 * The app's own outlined task (despite the package): one Runnable per (target, kind), each kind
 * being one step of the screen or worker named by its caller:
 *   5 export render loop (GlVideoExporter), 9 cartoon.task.CartoonTask, 11 FaceInitTask,
 *   12 ArtBreederTaskRunner, 13 FaceRetouchActivity GL thread, 14 SyncScrollListener.
 * Each kind's work is written by the job it serves.
 */
public final class c implements Runnable {

    public final Object target;
    public final int kind;

    public c(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                // Export render loop (GlVideoExporter = app.export.ExportTask): frames into the slot ring.
                ((app.export.ExportStages) target).renderFrames();
                break;
            }
            case 13: {
                // Retouch GL thread (glrender.GlThreadEnv), its last task: the pbuffer and the EGL
                // context are released on the thread that made them current.
                glrender.GlThreadEnv env = (glrender.GlThreadEnv) target;
                if (env.eglCore != null) {
                    env.eglCore.makeNothingCurrent();
                    if (env.pbufferSurface != null) {
                        env.eglCore.releaseSurface(env.pbufferSurface);
                        env.pbufferSurface = null;
                    }
                    env.eglCore.release();
                    env.eglCore = null;
                }
                break;
            }
            case 14: {
                // Home carousel, after scrollFirstTo: the next touch is measured from the new
                // position.
                com.calvinia.face.app.feature.home.homeview.banner2.SyncScrollListener listener = (com.calvinia.face.app.feature.home.homeview.banner2.SyncScrollListener) target;
                listener.targetOffset = listener.firstLayoutManager.scrollOffset;
                break;
            }
            case 10: {
                // Album "add" screen: no face in the chosen photo.
                com.calvinia.face.app.feature.album.AlbumAddActivity activity = (com.calvinia.face.app.feature.album.AlbumAddActivity) target;
                activity.dismissLoading();
                app.fenvinia.ToastUtils.showResId(com.calvinia.face.app.R.string.AI_could_not_find_a_face);
                break;
            }
            case 11: {
                // Face recognition screen, on a background thread: the faces of the photo.
                ((com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity) target).detectFaces();
                break;
            }
            case 9: {
                // "+" flow cartoon task, not full model, on a background thread: the downloaded
                // (or distilled) image is enhanced and drawn as a cartoon.
                app.cartoon.task.CartoonTask.startEnhance((app.cartoon.task.CartoonTask) target);
                break;
            }
            case 12: {
                // ArtBreeder runner in single mode, stage 5 or 6: the server error dialog (as
                // app.export.UiTaskRunnable 9 shows it outside single mode).
                new app.export.UiTaskRunnable(target, 9).run();
                break;
            }
            default:
                break;
        }
    }
}
