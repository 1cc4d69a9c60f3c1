package paywall;

import com.alibaba.fastjson.JSON;
import com.calvinia.face.app.feature.purchase.PurchaseBannerInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.fenvinia.AppContextHolder;
import app.util2.FileUtils;

/**
 * The banners of the purchase screen, read from the asset config/purchase_banner_config.json (a
 * list of {"preview": file name}).
 */
public final class PurchaseBannerRepository {

    public static final PurchaseBannerRepository instance = new PurchaseBannerRepository();

    public List<PurchaseBannerInfo> bannerInfos = new ArrayList<>();

    /** Reads the config; on any failure the list is left empty and the screen shows no banner. */
    public synchronized void loadBannerInfos() {
        try (InputStream asset = AppContextHolder.context.getAssets().open("config/purchase_banner_config.json")) {
            List<PurchaseBannerInfo> infos = JSON.parseArray(FileUtils.readStream(asset), PurchaseBannerInfo.class);
            if (infos != null) {
                bannerInfos = infos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
