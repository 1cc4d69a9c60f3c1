package app.cartoon;

import android.graphics.Bitmap;

import app.editresult.ImageCacheUtils;
import app.editresult.ResultPathParam;
import app.fenvinia.ThreadUtils;

import java.util.UUID;

import prilaren.com.pack.bean.CartoonCallback;

/**
 * Called when the cartoon layers have been drawn; copies the task's images to the cache
 * and stores their paths on the task.
 */
public final class CartoonResultCallback implements CartoonCallback {
    
    public final Bitmap bitmap;
    
    public final String koloroPath;
    
    public final CartoonFilterCallback parent;
    
    /**
     * @param parent callback that started the layer drawing
     * @param bitmap filtered bitmap, recycled once drawing is done
     * @param serverPath cache path of the filtered bitmap
     */
    public CartoonResultCallback(CartoonFilterCallback parent, Bitmap bitmap, String serverPath) {
        this.parent = parent;
        this.bitmap = bitmap;
        this.koloroPath = serverPath;
    }
    
    /**
     * @param result drawing result
     * @param code 1 on success
     */
    @Override
    public void onCallback(Object result, int code) {
        // Recycled before the code is checked, so neither branch may use the bitmap.
        this.bitmap.recycle();
        this.parent.task.debugTaskResultCode = 9;
        if (code == 1) {
            // The id is static, so it applies to every later copyToCache call, not only the copies
            // below.
            ImageCacheUtils.cacheDirId = UUID.randomUUID().getLeastSignificantBits();
            ResultPathParam pathParam = new ResultPathParam();
            CartoonTask task = this.parent.task;
            pathParam.sourcePath = ImageCacheUtils.copyToCache(task.sourcePath);
            pathParam.humanSegPath = ImageCacheUtils.copyToCache(this.parent.path);
            pathParam.humanSegKoloroPath = ImageCacheUtils.copyToCache(this.koloroPath);
            pathParam.sourceForServerPath = ImageCacheUtils.copyToCache(task.imagePath);
            pathParam.resultForServerPath = ImageCacheUtils.copyToCache(task.taskInfo.errorMessage);
            // Assigned before posting to the main thread so the posted task can read it.
            task.pathParam = pathParam;
            ThreadUtils.runOnMain(new androidx.core.widget.b_2(this, 11));
        } else {
            // Any code other than 1 fails the task with 9.
            this.parent.task.failTask(9);
        }
    }
}
