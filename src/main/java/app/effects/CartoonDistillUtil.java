package app.effects;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prilaren.jni.ToonUtil;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;

import app.fenvinia.AssetUtils;
import prilaren.com.pack.bean.CartoonGroup;

public final class CartoonDistillUtil {

    static {
        new CartoonDistillUtil();
    }

    /**
     * The class lock lets only one call use the native toon code at a time, and each call creates
     * a new native instance. The group model is read from the bundled asset when present,
     * otherwise from the downloaded file. Null when the model does not load.
     */
    public static Bitmap distillCartoon(CartoonGroup group, Bitmap source) {
        synchronized (CartoonDistillUtil.class) {
            long instance = ToonUtil.createToonApp();
            try {
                ToonUtil.prepareToonModel(instance, EncryptShaderUtil.instance.getBinFromAsset("cartoon_res/distill/e3482b3dffb9bd05.dat.bin")
                        , AssetUtils.assetExists(distillAssetPath(group)) ?
                                EncryptShaderUtil.instance.getBinFromAsset(distillAssetPath(group)) :
                                EncryptShaderUtil.instance.getBinFromFullPath(distillFilePath(group)));
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return null;
            }
            return ToonUtil.toonMe(source, instance);
        }
    }

    /**
     * True only when the group names a distill file and that file is either bundled or downloaded.
     */
    public static boolean isDistillAvailable(CartoonGroup group) {
        if (!hasDistill(group)) {
            return false;
        }

        if (AssetUtils.assetExists(distillAssetPath(group))) {
            return true;
        }

        File file = new File(distillFilePath(group));
        return file.exists();
    }

    /**
     * A null group or empty name gives false. The path helpers below assume this check has passed.
     */
    public static boolean hasDistill(CartoonGroup group) {
        return group != null && !TextUtils.isEmpty(group.distill);
    }

    public static String distillAssetPath(CartoonGroup group) {
        return "cartoon_res/distill/" + group.distill;
    }

    public static String distillFilePath(CartoonGroup group) {
        return CartoonGroup.getResourcePath("distill/") + group.distill;
    }
}
