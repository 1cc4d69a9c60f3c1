/*
 * Makes sure the model file exists before the distill downloads start: if a file is already at the
 * model path, the CartoonListBuilder runs at once, otherwise the model is downloaded there and the
 * builder is passed inside a DownloadResultListener.
 */
package app.home;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.io.File;

import app.download.DownloadCallback;
import app.download.DownloadHelper;
import app.fenvinia.AppContextHolder;
import vision.DownloadResultListener;

public final class ModelDownloadTask implements DownloadCallback {
    public final HomeViewListener host;
    public final HomeToonItem item;

    public ModelDownloadTask(HomeViewListener activity, HomeToonItem item) {
        this.host = activity;
        this.item = item;
    }

    @Override
    public void onComplete() {
            CartoonListBuilder adapter = new CartoonListBuilder(this);
            // Existence is the only check, so any file at that path counts as ready.
            if ((new File(AppContextHolder.getModelPath())).exists()) {
                adapter.onComplete();
            } else {
                // Otherwise the builder is handed to DownloadResultListener along with the
                // download.
                DownloadHelper.getInstance().download(AppHelper.modelUrl("machine/cn_remini/waifu2x_anime_3_fp16_enc.mnn"),
                        AppHelper.modelUrl("machine/cn_remini/waifu2x_anime_3_fp16_enc.mnn"),
                        AppContextHolder.getModelPath(), new DownloadResultListener(adapter));
            }
    }
}
