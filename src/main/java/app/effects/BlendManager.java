/*
 * Loads the blend list once, under a lock, from the bundled blends.json.
 */
package app.effects;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.fenvinia.AssetHelper;
import app.util2.FileUtils;
import app.util2.JsonUtils;
import prilaren.com.pack.bean.Blend;

public final class BlendManager {
    public static final BlendManager INSTANCE = new BlendManager();
    public List<Blend> blends;

    public final synchronized void loadBlends() {
        // Only a null list triggers a load, so after an IOException blends stays null and the next
        // call tries again, while a parsed empty list is kept.
        if (blends == null) {
            try (InputStream is = AssetHelper.instance.openAsset("config/blends.json")) {
                String json = FileUtils.readStream(is);
                blends = JsonUtils.fromJsonType(json, new BlendListType());
            } catch (IOException e) {
            }
        }
    }
}
