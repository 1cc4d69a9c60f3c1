/*
 * Holds the art style groups parsed from the bundled artstyles.json and runs style transfer.
 * loadStyles fills the groups when empty and marks a style as ready when its type is one of the
 * three cartoon types or its model file exists. stylize passes a shared parameter file from the
 * assets and the style's own model file to the native transfer, then reports the result with
 * progress 0.
 */
package app.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.prilaren.hotdl.utils.StyleTransferJniUtil;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.download.DownloadState;
import app.fenvinia.AssetHelper;
import app.util2.FileUtils;
import app.util2.JsonUtils;
import prilaren.com.pack.bean.QuateVik;
import prilaren.com.pack.bean.QuateVikGroup;
import prilaren.com.pack.bean.ArtType;
import prilaren.com.pack.bean.FilterCallback;

public final class QuateVikManager {
    public static final QuateVikManager INSTANCE = new QuateVikManager();
    public static volatile Context appContext;
    public List<QuateVikGroup> styleGroups;

    public static void stylize(QuateVik style, Bitmap sourceBitmap, FilterCallback callback) {
        byte[] content1 = EncryptShaderUtil.instance.getBinFromAsset("quatevik/model/style_1.param.bin");
        byte[] content2 = EncryptShaderUtil.instance.getBinFromFullPath(style.getModelPath());
        int size = sourceBitmap.getWidth() * sourceBitmap.getHeight();
        float resizeRatio = 1.0f;
        // Pixel budget: above 102400 pixels the ratio is the square root of pixels / 102400, so
        // 1280x720 = 921600 pixels gives 9 and a ratio of 3; at or below the budget the ratio
        // stays 1.
        int maxSize = 102400;
        if (size > maxSize) {
            resizeRatio = (float) Math.pow((float) size / maxSize, 0.5);
        }
        Bitmap result = StyleTransferJniUtil.transferStyle(sourceBitmap, content1, content2, resizeRatio);
        if (callback != null) {
            // The result is delivered synchronously on the calling thread.
            callback.onCallback(result, 0);
        }
    }

    public final synchronized void loadStyles() {
        // Loads only while the list is null or empty; an IOException leaves it unchanged, and the
        // next call tries again.
        if (styleGroups == null || styleGroups.size() == 0) {
            try {
                InputStream is = AssetHelper.instance.openAsset("config/artstyles.json");
                String json = FileUtils.readStream(is);
                is.close();
                styleGroups = JsonUtils.fromJsonType(json, new QuateVikGroupListType());
                for (QuateVikGroup styleGroup : styleGroups) {
                    for (QuateVik as : styleGroup.artStyles) {
                        if (as.getType() == ArtType.Cartoon
                                || as.getType() == ArtType.Cartoon_1
                                || as.getType() == ArtType.Cartoon_2
                                || new File(as.getModelPath()).exists()) {
                            as.downloadState = DownloadState.SUCCESS;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
