/*
 * Lazily loads the home toon list from the config/add_toon_config.json asset and keeps it in a
 * shared static instance. A null or empty list counts as not loaded, so a failed or empty parse is
 * retried on the next call. The second check inside the lock stops callers who waited for it from
 * parsing again. On failure the stack trace is printed and the earlier value, possibly null, is
 * returned.
 */
package app.ui;

import app.fenvinia.AssetHelper;
import app.util2.FileUtils;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.io.InputStream;
import java.util.List;

/** @noinspection deprecation*/
public final class ToonConfigLoader {
    public static final ToonConfigLoader instance = new ToonConfigLoader();
    public List<HomeToonItem> items;

    public final List<HomeToonItem> loadToonItems() {
        List<HomeToonItem> items = this.items;
        if (items == null || items.size() == 0) {
            synchronized (this) {
                if (this.items == null || this.items.size() == 0) {
                    try {
                        InputStream inputStream = AssetHelper.instance.openAsset("config/add_toon_config.json");
                        String jsonString = FileUtils.readStream(inputStream);
                        inputStream.close();
                        this.items = com.alibaba.fastjson.JSON.parseArray(jsonString).toJavaList(HomeToonItem.class);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return this.items;
    }
}
