/*
 * Records the paths of an image being edited together with the original image's pixel size and
 * aspect ratio.
 */
package com.calvinia.face.app.feature.add;

import android.graphics.BitmapFactory;

import com.calvinia.face.app.bean.BasePathParam;

public class AddAllPathParam extends BasePathParam {
    public String originalPath;
    public String lastPath;
    public String imagePath;
    public float originalAspect = 1.0F;
    public int originalWidth = 1;
    public int originalHeight = 1;

    /**
     * Sets all three paths to path, then reads only the image bounds without decoding pixels. A
     * 1080 by 1920 image gives aspect 0.5625; if the size cannot be read, the defaults of 1 stay.
     */
    public void initPath(String path) {
        originalPath = path;
        lastPath = path;
        imagePath = path;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(originalPath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width > 0 && height > 0) {
                originalAspect = (float) width * 1.0F / (float) height;
                originalWidth = width;
                originalHeight = height;
            }
        } catch (Exception e) {
            e.printStackTrace();
            originalAspect = 1.0F;
        }

    }
}
