package bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads drawable resources (filter textures, LUTs) at their stored pixel size: no density scaling,
 * since they are sampled as GL textures.
 */
public final class BitmapLoader {

    public static Bitmap load(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
