/*
 * Holds the four lists of cutout background resources (solid colors, gradients, patterns and
 * textures) and decodes their images. Each getter fills its list on demand through loadBgResItem,
 * which parses four bundled JSON configs in one synchronized pass and then sets loaded so later
 * calls return at once. The static load methods try the bundled asset first, fall back to the copy
 * under the StoragePaths directory, and return null on any error. Items get bgType 4 for colors, 1
 * for gradients, 2 for patterns and 3 for textures.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import app.download.DownloadState;
import app.fenvinia.AssetHelper;
import app.fenvinia.BitmapUtils;
import prilaren.com.pack.bean.bgres.BgResItem;

public final class BgResManager {

    /**
     * Single shared instance; the lists are public mutable fields, so every caller sees and can
     * change the same objects.
     */
    public static final BgResManager instance = new BgResManager();

    /**
     * Set after the first full load attempt even when some sections failed, so a config that
     * failed to parse is not read again and its list stays empty.
     */
    public volatile boolean loaded;

    /**
     * Returns the live list; an empty list triggers a load, which returns at once after loaded is
     * set.
     */
    public ArrayList<BgResItem> getGradients() {
        if (gradients == null || gradients.size() == 0) {
            loadBgResItem();
        }
        return gradients;
    }
    public ArrayList<BgResItem> gradients = new ArrayList<>();

    public ArrayList<BgResItem> getPatterns() {
        if (patterns == null || patterns.size() == 0) {
            loadBgResItem();
        }
        return patterns;
    }
    public ArrayList<BgResItem> patterns = new ArrayList<>();

    public ArrayList<BgResItem> getTextures() {
        if (textures == null || textures.size() == 0) {
            loadBgResItem();
        }
        return textures;
    }
    public ArrayList<BgResItem> textures = new ArrayList<>();

    public ArrayList<BgResItem> getColors() {
        if (colors == null || colors.size() == 0) {
            loadBgResItem();
        }
        return colors;
    }
    public ArrayList<BgResItem> colors = new ArrayList<>();

    public static Bitmap loadGradient(BgResItem item) {
        try {
            String gradientPath = "aicutout/gradient/" + item.name;
            // Target width for the file fallback, also passed as the limit for the asset decode.
            float maxSide = 1024f;
            Bitmap bitmap = BitmapUtils.decodeAssetScaled(gradientPath, maxSide, false);
            if (bitmap != null)
                return bitmap;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds only the size is read into opts and no pixels are allocated;
            // outWidth stays non-positive when the file is missing or cannot be decoded.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(gradientPath(item), opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            if (width <= 0)
                return null;
            // Keeps the aspect ratio at width 1024: a 2000x1500 file gives height 1500 / 2000 *
            // 1024 = 768, and a smaller file gets the same 1024 target width.
            height = (int) ((float) height / width * maxSide);
            width = (int) maxSide;

            bitmap = BitmapUtils.decodeScaled(width, height, gradientPath(item));
            int outWidth = bitmap.getWidth();
            int outHeight = bitmap.getHeight();
            return bitmap;
        } catch (Throwable e) {

        }
        // Reached after any Throwable, OutOfMemoryError included, so callers only need to handle
        // null.
        return null;
    }
    /**
     * Location of the downloaded copy: the resolved gradient directory joined with the item name.
     */
    public static String gradientPath(BgResItem item) {
        String gradient = StoragePaths.instance.resolvePath("aicutout/gradient");
        return gradient + File.separator + item.name;
    }

    public static Bitmap loadPattern(BgResItem item) {
        try {
            String patternPath = "aicutout/pattern/" + item.name;
            // Patterns are decoded from the asset without a size limit, unlike gradients and
            // textures, which use the 1024 limit.
            Bitmap bitmap = BitmapUtils.decodeAsset(patternPath);
            if (bitmap != null)
                return bitmap;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(patternPath(item), opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            if (width <= 0)
                return null;
            // Same width-1024 aspect scaling as for gradients.
            height = (int) ((float) height / width * 1024f);
            width = 1024;

            bitmap = BitmapUtils.decodeScaled(width, height, patternPath(item));
            int outWidth = bitmap.getWidth();
            int outHeight = bitmap.getHeight();
            return bitmap;
        } catch (Throwable e) {

        }
        return null;
    }
    public static String patternPath(BgResItem item) {
        String gradient = StoragePaths.instance.resolvePath("aicutout/pattern");
        return gradient + File.separator + item.name;
    }

    /**
     * Same asset-then-file steps as loadGradient, using the texture folders.
     */
    public static Bitmap loadTexture(BgResItem item) {
        try {
            String texturePath = "aicutout/texture/" + item.name;
            float maxSide = 1024f;
            Bitmap bitmap = BitmapUtils.decodeAssetScaled(texturePath, maxSide, false);
            if (bitmap != null)
                return bitmap;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(texturePath(item), opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            if (width <= 0)
                return null;
            height = (int) ((float) height / width * maxSide);
            width = (int) maxSide;

            bitmap = BitmapUtils.decodeScaled(width, height, texturePath(item));
            int outWidth = bitmap.getWidth();
            int outHeight = bitmap.getHeight();
            return bitmap;
        } catch (Throwable e) {

        }
        return null;
    }
    public static String texturePath(BgResItem fileItem) {
        String textures = StoragePaths.instance.resolvePath("aicutout/texture");
        return textures + File.separator + fileItem.name;
    }

    /**
     * Synchronized so getters called at the same time wait for one load instead of filling the
     * lists twice; each section has its own try, so a missing or malformed config leaves only that
     * list empty or partly filled while the others still load.
     */
    public final synchronized void loadBgResItem() {
        if (loaded) return;

        // colors
        try {
            if (colors == null)
                colors = new ArrayList<>(100);
            colors.clear();

            String text;
            InputStream is = AssetHelper.instance.openAsset("config/aicutout_color.json");
            text = app.util2.FileUtils.readStream(is);
            is.close();

            com.alibaba.fastjson.JSONArray jArray = com.alibaba.fastjson.JSON.parseArray(text);
            // Each array element becomes one color item, in file order.
            for (int i = 0; i < jArray.size(); i++) {
                com.alibaba.fastjson.JSONObject wrap = jArray.getJSONObject(i);

                BgResItem item = new BgResItem();
                item.pro = wrap.getIntValue("pro");

                // convert float color to int color
                com.alibaba.fastjson.JSONArray colorArray = wrap.getJSONArray("color");
                // Config colors are floats from 0 to 1 stored as [r, g, b, a]; each is multiplied
                // by 255 and truncated, so 0.5 becomes 127 and 1.0 becomes 255.
                int a = (int) (colorArray.getFloat(3) * 255);
                int r = (int) (colorArray.getFloat(0) * 255);
                int g = (int) (colorArray.getFloat(1) * 255);
                int b = (int) (colorArray.getFloat(2) * 255);
                item.color = Color.argb(a, r, g, b);

                // Colors need no file, so they are marked as downloaded and given an empty name.
                item.bgType = 4;
                item.downloadState = DownloadState.SUCCESS;
                item.name = "";

                colors.add(item);
            }
        } catch (Exception ignored) {
        }

        // gradients
        try {
            if (gradients == null)
                gradients = new ArrayList<>();
            gradients.clear();

            String text;
            InputStream is = AssetHelper.instance.openAsset("config/aicutout_gradient.json");
            text = app.util2.FileUtils.readStream(is);
            is.close();

            com.alibaba.fastjson.JSONArray jArray = com.alibaba.fastjson.JSON.parseArray(text);
            for (int i = 0; i < jArray.size(); i++) {
                com.alibaba.fastjson.JSONObject wrap = jArray.getJSONObject(i);
                // Gradient, pattern and texture entries are mapped field by field onto BgResItem;
                // only bgType is set here.
                BgResItem item = wrap.toJavaObject(BgResItem.class);
                item.bgType = 1;
                gradients.add(item);
            }
        } catch (Exception ignored) {
        }

        // patterns
        try {
            if (patterns == null)
                patterns = new ArrayList<>();
            patterns.clear();

            String text;
            InputStream is = AssetHelper.instance.openAsset("config/aicutout_pattern.json");
            text = app.util2.FileUtils.readStream(is);
            is.close();

            com.alibaba.fastjson.JSONArray jArray = com.alibaba.fastjson.JSON.parseArray(text);
            for (int i = 0; i < jArray.size(); i++) {
                com.alibaba.fastjson.JSONObject wrap = jArray.getJSONObject(i);
                BgResItem item = wrap.toJavaObject(BgResItem.class);
                item.bgType = 2;
                patterns.add(item);
            }
        } catch (Exception ignored) {
        }

        // textures
        try {
            if (textures == null)
                textures = new ArrayList<>();
            textures.clear();

            String text;
            InputStream is = AssetHelper.instance.openAsset("config/aicutout_texture.json");
            text = app.util2.FileUtils.readStream(is);
            is.close();

            com.alibaba.fastjson.JSONArray jArray = com.alibaba.fastjson.JSON.parseArray(text);
            for (int i = 0; i < jArray.size(); i++) {
                com.alibaba.fastjson.JSONObject wrap = jArray.getJSONObject(i);
                BgResItem item = wrap.toJavaObject(BgResItem.class);
                item.bgType = 3;
                textures.add(item);
            }
        } catch (Exception ignored) {
        }

        loaded = true;
    }
}
