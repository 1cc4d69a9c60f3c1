package app.manager;

import com.alibaba.fastjson.JSON;
import com.calvinia.face.app.feature.home.CartoonShowItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.fenvinia.AssetHelper;
import app.util2.FileUtils;

/**
 * The server models of each home toon, read from config/server_param.json: one config per toon
 * family (0 gender swap, 1 older, 2 younger, 3 art filter), each with the cards the edit-server
 * screen shows.
 */
public final class ServerParamManager {
    public static final ServerParamManager INSTANCE = new ServerParamManager();

    public List<ServerConfig> configs;

    private ServerParamManager() {
    }

    /** Reads the configs; on failure they stay an empty list. */
    public synchronized void load() {
        if (configs != null && !configs.isEmpty()) {
            return;
        }
        try {
            InputStream in = AssetHelper.instance.openAsset("config/server_param.json");
            String json = FileUtils.readStream(in);
            in.close();
            configs = JSON.parseArray(json, ServerConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (configs == null) {
            configs = new ArrayList<>();
        }
    }

    public static class ServerConfig {
        public int id;
        public List<CartoonShowItem> serverItems;
    }
}
