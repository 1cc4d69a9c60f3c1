/*
 * Scans a list of photo items for faces on a single background handler thread and gathers the
 * items with faces into a shared batch that grows in steps of 63. submit replaces the pending
 * list; when its set of paths differs from the first one seen, it resets the scan position, bumps
 * a generation counter and posts scanTask. scanTask walks pending from index, reusing faceCache
 * hits or else decoding, downscaling and detecting. It stops at the end of the list, after each
 * 63rd new hit, once the batch exceeds 63 and two seconds have passed, or when active is cleared.
 * start and await register a one-shot DoneCallback that runs at once if the scan is already paused
 * or finished, or else when scanTask next stops.
 */
package app.fenvinia;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.prilaren.jni.exceptionhandle.ExceptionHelper;
import com.calvinia.face.app.bean.FileItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import album.FaceScanListener;
import app.core.AppContext;
import vision.FaceDetector;
import vision.FastFaceDetector;
import vision.ImageDecoder;

/**
 * This class manages batch processing of face detection tasks in a background thread.
 *
 * Responsibilities:
 *  - Schedules and executes face detection for a list of FileItems.
 *  - Maintains a cache of files detected to contain faces.
 *  - Supports suspend/resume operations via active and batchPending flags.
 *  - Provides callback mechanisms (DoneCallback) to notify completion.
 *  - Checks for valid images, runs face detector, and updates cache accordingly.
 *
 * Relationships:
 *  - Uses FaceDetector for actual face detection tasks.
 *  - Relies on ImageDecoder to decode bitmaps from file paths.
 *  - Collaborates with Handler and HandlerThread for background processing.
 *
 * Workflow:
 *  - submit(): Initializes pending tasks and schedules processing.
 *  - start(): Starts or resumes face detection if pending tasks exist.
 *  - await(): Registers a callback to be executed when the batch is complete.
 */
public final class FenviNiaLoader {
    /**
     * Created lazily by getHandler under lock, so every post lands on the same thread.
     */
    public static Handler handler;
    /**
     * Items from the latest submit; index points into this list.
     */
    public final static ArrayList pending = new ArrayList();
    /**
     * Items found to have faces in the current generation; cleared on each reset.
     */
    public final static ArrayList batch = new ArrayList();
    public final static ArrayList results = new ArrayList();
    /**
     * One-shot: whoever runs it sets it to null, so a stored callback runs at most once.
     */
    public static DoneCallback callback;

    /**
     * Path to item for every image where a face was found; nothing shown clears it, so later scans
     * of a path skip decoding.
     */
    public final static HashMap<String, FileItem> faceCache = new HashMap<>();
    /**
     * Filled only by the first submit; later submits compare their paths against it.
     */
    public final static HashMap<String, FileItem> pathItems = new HashMap<>();
    /**
     * Cleared by await so that scanTask breaks before its next item.
     */
    public static boolean active = true;
    /**
     * True while the scan is paused or finished; scanTask clears it each time it starts another
     * item.
     */
    public static boolean batchPending = false;
    public final static Object lock = new Object();

    public static int index = 0;
    /**
     * Detection runs outside the lock, so scanTask records this value per item and drops the
     * result if submit reset the scan meanwhile.
     */
    private static int generation = 0;

    public static synchronized void submit(List<FileItem> list) {

        active = true;
        pending.clear();
        if (list != null) {
            pending.addAll(list);
        }

        if (pathItems.size() == 0) {
            for (FileItem item : list) {
                pathItems.put(item.getFilePath(), item);
            }
            getHandler().post(scanTask);
        } else {
            // A same-size list whose paths all match leaves index, batch and generation as they
            // are and posts nothing, so any running scan carries on over the new pending contents.
            if (list.size() == pathItems.size()) {
                for (FileItem item : list) {
                    if (!pathItems.containsKey(item.getFilePath())) {
                        batch.clear();
                        index = 0;
                        generation++;
                        getHandler().post(scanTask);
                        return;
                    }
                }
            } else {
                batch.clear();
                index = 0;
                generation++;
                getHandler().post(scanTask);
                return;
            }
        }
    }

    public static Handler getHandler() {
        synchronized (lock) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread("face-photo-handler-thread");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            return handler;
        }
    }

    public static synchronized void start(DoneCallback callback) {
        FenviNiaLoader.callback = callback;
        active = true;

        // The callback runs at once only when a paused scan holds exactly 63 items or every
        // pending item has been visited. Otherwise scanTask is reposted when needed and runs the
        // stored callback when it stops.
        if (!batchPending || batch.size() != 63) {
            if (index != pending.size()) {

                if (batchPending && index < pending.size() && batch.size() < 63) {
                    getHandler().post(scanTask);
                } else {
                    if (batch.size() >= 63) {
                        getHandler().post(scanTask);
                    }
                }

                return;
            }
        }
        FenviNiaLoader.callback.callback();
        FenviNiaLoader.callback = null;

    }

    public static synchronized void await(FaceScanListener callback) {
        FenviNiaLoader.callback = callback;
        // If the scan is still running, active is cleared and the stored callback runs when
        // scanTask breaks.
        if (pending != null && (batchPending || index == pending.size())) {
            if (FenviNiaLoader.callback != null) {
                FenviNiaLoader.callback.callback();
                FenviNiaLoader.callback = null;
            }
            return;
        }
        active = false;
    }

    public interface DoneCallback {
        void callback();
    }

    public final static Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            // Start of this run, used for the two-second cap below.
            long time = System.currentTimeMillis();
            while (true) {
                int i;
                Object current;
                int gen;
                // Shared state is read under the class monitor, the same one the synchronized
                // static methods use, while decoding and detection run outside it.
                synchronized (FenviNiaLoader.class) {
                    i = index;
                    if (i >= pending.size()) {
                        break;
                    }
                    if (batch.size() > 63) {
                        long currentTime = System.currentTimeMillis();

                        if (currentTime - time > 2000) {
                            index = i;
                            break;
                        }
                    }
                    batchPending = false;

                    if (!active) {
                        break;
                    }

                    current = pending.get(i);
                    gen = generation;
                    // Null entries are skipped and count as visited.
                    if (current == null) {
                        index = i + 1;
                        continue;
                    }
                }
                String path = ((FileItem) current).getFilePath();

                // Cached paths join the batch without decoding and never trigger the 63-step
                // pause.
                if (faceCache.containsKey(path)) {
                    synchronized (FenviNiaLoader.class) {
                        if (gen != generation) {
                            continue;
                        }
                        batch.add(current);
                    }
                } else {
                    boolean result = false;
                    final float baseDetect = 256.0f;
                    final Bitmap bitmap = ImageDecoder.decodeBitmap(path, baseDetect, false);
                    detect:
                    if (bitmap != null && !bitmap.isRecycled()) {

                        FaceDetector scanner = FaceDetector.instance;
                        try {
                            scanner.loadModels();
                        } catch (OutOfMemoryError e) {
                            // Without the models no face can be detected, so the image is skipped.
                            Context context = AppContext.context;
                            break detect;
                        }

                        // Example: 1024x512 gives ratio 2, so 256x128; 300x600 gives ratio 0.5, so
                        // 128x256. Bitmaps with neither side above 256 keep their own size.
                        float ratio = ((float) bitmap.getWidth()) / bitmap.getHeight();
                        int width = (int) ((ratio >= 1) ? baseDetect : (int) (baseDetect * ratio));
                        int height = (int) ((ratio >= 1) ? (int) (baseDetect / ratio) : baseDetect);

                        Bitmap _bitmap = null;
                        if (bitmap.getWidth() > baseDetect || bitmap.getHeight() > baseDetect) {
                            _bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

                        } else {
                            _bitmap = bitmap;
                            width = _bitmap.getWidth();
                            height = _bitmap.getHeight();
                        }
                        if (_bitmap != null) {

                            // Once a scaled copy exists the original is recycled, and the copy is
                            // recycled after its bytes are taken, so only pixelData lives on.
                            if (_bitmap != bitmap) {
                                bitmap.recycle();
                            }
                            final byte[] pixelData = FaceDetector.toRgbBytes(_bitmap);
                            if (_bitmap != bitmap) {
                                _bitmap.recycle();
                            }
                            if (pixelData != null) {
                                float[] infos = null;

                                // Either detector receives the width and height that match
                                // pixelData.
                                if (FaceDetector.useFastPath) {
                                    infos = FastFaceDetector.detect(width, height, pixelData);
                                } else {
                                    infos = ExceptionHelper.l1111111111(pixelData, pixelData.length, width, height, 1, 2, 0, 1);
                                }

                                // A face counts as found only when the first value returned is
                                // nonzero.
                                if ((infos != null && infos.length != 0 && infos[0] != 0)) {
                                    result = true;
                                }
                            }
                        }
                    }

                    if (result) {
                        // Cached even when the generation changed, because the result depends only
                        // on the path.
                        faceCache.put(path, (FileItem) current);
                        synchronized (FenviNiaLoader.class) {
                            if (gen != generation) {
                                continue;
                            }
                            batch.add(current);

                            // Pauses after the 63rd, 126th and later hits, with index already past
                            // this item so the next run resumes at the following one.
                            if (batch.size() % 63 == 0) {
                                index = i + 1;
                                batchPending = true;
                                break;
                            }
                        }
                    }

                }

                // After a reset, submit has set index to 0, and this run must not overwrite that.
                synchronized (FenviNiaLoader.class) {
                    if (gen == generation) {
                        index = i + 1;
                    }
                }
            }
            DoneCallback done;
            synchronized (FenviNiaLoader.class) {
                // Marks the scan as paused or finished so later start and await calls fire at
                // once; the callback is taken under the lock but run outside it.
                batchPending = true;
                done = callback;
                callback = null;
            }

            if (done != null) {
                done.callback();
            }
        }
    };

}
