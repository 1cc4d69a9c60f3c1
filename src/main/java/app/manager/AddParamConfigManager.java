package app.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calvinia.face.app.bean.ServerCartoonShowItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.fenvinia.AssetHelper;
import app.util2.FileUtils;

/**
 * The server styles of the "+" editor's toons, read from config/add_toon_config.json: one entry
 * per toon with a cartoonShowList, in file order (id 0 gender swap, 1 older, 2 younger, 3 art
 * filter), whose addItems are that list.
 */
public final class AddParamConfigManager {
    public static final AddParamConfigManager instance = new AddParamConfigManager();

    public List<AddParam> params;

    private AddParamConfigManager() {
    }

    /** Reads the config; on failure params is an empty list. */
    public synchronized void loadConfig() {
        List<AddParam> list = new ArrayList<>();
        try {
            InputStream in = AssetHelper.instance.openAsset("config/add_toon_config.json");
            String json = FileUtils.readStream(in);
            in.close();
            JSONArray toons = JSON.parseArray(json);
            for (int i = 0; i < toons.size(); i++) {
                JSONArray items = toons.getJSONObject(i).getJSONArray("cartoonShowList");
                if (items == null) {
                    continue; // Beauty and Hairstyle edit on the device: no server styles
                }
                AddParam param = new AddParam();
                param.id = list.size();
                param.addItems = items.toJavaList(ServerCartoonShowItem.class);
                list.add(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params = list;
    }

    public static class AddParam {
        public int id;
        public List<ServerCartoonShowItem> addItems;
    }
}
