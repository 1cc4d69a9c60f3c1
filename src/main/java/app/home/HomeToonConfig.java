/*
 * Loads the home effect list from a bundled JSON asset into a shared singleton. loadConfig parses
 * lazily and is synchronized so concurrent callers parse at most once; an exception before the
 * list is assigned, or an empty list, leaves the next call to try again.
 */
package app.home;

import com.alibaba.fastjson.JSON;
import com.calvinia.face.app.feature.home.HomeToonItem;

import app.fenvinia.AssetHelper;
import app.util2.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页效果配置。
 */
public final class HomeToonConfig {
    public static final HomeToonConfig INSTANCE = new HomeToonConfig();

    public HomeToonItem selectedItem;

    public List<HomeToonItem> homeToonList;
    public ArrayList cachedList;

    public synchronized void loadConfig() {
        if (homeToonList == null || homeToonList.size() == 0) {
            try {
                InputStream asset = AssetHelper.instance.openAsset("config/home_toon_config.json");
                String json = FileUtils.readStream(asset);
                asset.close();
                homeToonList = JSON.parseArray(json).toJavaList(HomeToonItem.class);
                // 复制一份并去掉下标为1的项
                cachedList = new ArrayList(homeToonList);
                // With fewer than two items the removal throws and the catch leaves cachedList as
                // the full copy.
                cachedList.remove(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
