/*
 * Holds eight process-wide HashMaps used as named caches plus two flags, shared through the static
 * instance field. clearCaches empties only the texture, filter, mask and LUT maps. The layer,
 * bitmap, param and resource maps keep their entries until a caller clears them directly.
 */
package app.cache;

public final class CacheManager {

    public final java.util.HashMap layerCache = new java.util.HashMap<>();
    public final java.util.HashMap bitmapCache = new java.util.HashMap<>();
    public final java.util.HashMap paramCache = new java.util.HashMap<>();
    public final java.util.HashMap resourceCache = new java.util.HashMap<>();

    public final java.util.HashMap textureCache = new java.util.HashMap<>();
    public final java.util.HashMap filterCache = new java.util.HashMap<>();
    public final java.util.HashMap maskCache = new java.util.HashMap<>();
    public final java.util.HashMap lutCache = new java.util.HashMap<>();

    public boolean cacheEnabled = true; // 是否启用缓存
    public boolean verbose = false; // 是否启用详细日志
    public final void clearCaches() {
        this.textureCache.clear();
        this.filterCache.clear();
        this.maskCache.clear();
        this.lutCache.clear();
    }

    // 单例模式
    public final static CacheManager instance = new CacheManager();
}
