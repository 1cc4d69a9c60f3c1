/*
 * Keeps a process-wide, lazily created set of decoded photos with their face landmarks. load
 * replaces everything. It recycles the previous bitmaps, decodes each path, and keeps only images
 * whose landmark array has at least two floats. The path, bitmap and LandmarkImage are appended
 * together, so index i means the same photo in paths, bitmaps and entries, and count equals their
 * size. recycle empties all three lists and resets count.
 */
package app.morph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.fenvinia.BitmapUtils;
import app.fenvinia.ToastUtils;
import vision.FaceDetector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PhotoCache {
    public static PhotoCache instance;

    public final ArrayList<String> paths = new ArrayList<>();
    public int count;
    public final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public final ArrayList<LandmarkImage> entries = new ArrayList<>();

    /**
     * Double-checked creation: the lock is taken only while instance is null, and the recheck
     * inside it keeps two threads from both creating one.
     */
    public static PhotoCache getInstance() {
        if (instance == null) {
            synchronized (PhotoCache.class) {
                if (instance == null) {
                    instance = new PhotoCache();
                }
            }
        }
        return instance;
    }

    public final void recycle() {
        Iterator<Bitmap> it = bitmaps.iterator();
        while (it.hasNext()) {
            Bitmap bitmap = it.next();
            BitmapUtils.recycle(bitmap);
        }
        bitmaps.clear();
        paths.clear();
        entries.clear();
        count = 0;
    }

    // Keeps only the images in which face landmarks were found.
    public final synchronized void load(List<String> list) {
        // A null or empty list still clears the cache through recycle; paths that fail to decode
        // are skipped without notice.
        count = 0;
        if (list != null && !list.isEmpty()) {
            recycle();
            for (String str : list) {
                Bitmap decodeFile = BitmapFactory.decodeFile(str);
                if (decodeFile != null) {
                    float[] detectLandmarks = FaceDetector.instance.detectLandmarks(decodeFile);
                    if (detectLandmarks.length >= 2) {
                        paths.add(str);
                        count++;
                        bitmaps.add(decodeFile);
                        entries.add(new LandmarkImage(decodeFile, detectLandmarks));
                    } else {
                        Context context = ToastUtils.appContext;
                    }
                }
            }
        } else {
            recycle();
        }
    }
}
