/*
 * Loads the asset yres.json through EncryptShaderUtil, parses it as a JSON map and stores its fs
 * and iv string values in static fields of b0_2; a parse error or a null map leaves those fields
 * untouched.
 */
package shader;

import com.android.billingclient.api.b0_2;
import com.prilaren.utils.EncryptShaderUtil;

import app.util2.JsonUtils;

import java.io.IOException;
import java.util.Map;

public final class ShaderConfigLoader implements Runnable {

    @Override
    public final void run() {
        String shaderStringFromAsset = EncryptShaderUtil.instance.getShaderStringFromAsset("yres.json");
        Map map;
        try {
            map = JsonUtils.fromJson(shaderStringFromAsset, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (map == null) {
            return;
        }
        b0_2.j = (String) map.get("fs");
        String ws = (String) map.get("ws");
        b0_2.a = (String) map.get("iv");
    }
}
