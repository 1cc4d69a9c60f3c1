/*
 * Loads glitch groups from config/glitch.json into a shared list. The synchronized loader reads
 * again only while the list is null or empty, and an IOException is just logged, leaving the list
 * as it was.
 */
package app.effects;

import app.fenvinia.AssetHelper;
import app.util2.FileUtils;
import app.util2.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import prilaren.com.pack.bean.GlitchGroup;

public final class GlitchManager {

    public static final GlitchManager instance = new GlitchManager();

    public List<GlitchGroup> glitchGroups;

    public final synchronized void loadGlitches() {
        if (glitchGroups == null || glitchGroups.isEmpty()) {
            try {
                InputStream inputStream = AssetHelper.instance.openAsset("config/glitch.json");
                String json = FileUtils.readStream(inputStream);
                inputStream.close();
                glitchGroups = JsonUtils.fromJsonType(json, new GlitchListToken());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
