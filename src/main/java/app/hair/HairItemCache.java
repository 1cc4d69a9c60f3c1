/*
 * Process-wide singleton that loads hair categories from a bundled JSON asset and builds a flat
 * list of cloned hair items from them. loadConfig reads category 0 as defaults, 1 as hair items
 * and 2 as category items. buildAllItems loads the config when needed, then puts defaults, those
 * two lists and every later category into allItems. Callers check allItems for null and build it
 * on first use.
 */
package app.hair;

import com.alibaba.fastjson.JSON;
import com.calvinia.face.app.feature.haircut.HairCategory;
import com.calvinia.face.app.feature.haircut.HairItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.fenvinia.AssetHelper;
import app.util2.FileUtils;

public final class HairItemCache {
    public static HairItemCache instance;
    public List<HairItem> defaultItems;
    public List<HairItem> hairItems;
    public List<HairItem> categoryItems;
    public List<HairCategory> categories;
    public ArrayList allItems;

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both passed the outer check from creating two instances.
     */
    public static HairItemCache getInstance() {
        // DOUBLE-CHECKED LOCKING
        if (instance == null) {
            synchronized (HairItemCache.class) {
                if (instance == null) {
                    instance = new HairItemCache();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the instance, so a second caller waits, then finds categories filled and
     * skips the parse. A null or empty list triggers a load.
     */
    public final synchronized void loadConfig() {
        if (categories == null || categories.size() == 0) {
            try {
                InputStream open = AssetHelper.instance.openAsset("hair/hair_config.json");

                String json = FileUtils.readStream(open);
                open.close();
                List<HairCategory> categories = JSON.parseArray(json, HairCategory.class);

                this.categories = categories;
                // The JSON needs at least three categories. With fewer, the
                // IndexOutOfBoundsException is printed by the catch, and categories is left set
                // while some item lists may stay null.
                HairCategory hairCategory2 = categories.get(1);
                this.hairItems = hairCategory2.hairList;

                HairCategory hairCategory3 = categories.get(2);
                this.categoryItems = hairCategory3.hairList;

                HairCategory hairCategory1 = categories.get(0);
                this.defaultItems = hairCategory1.hairList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call replaces allItems with a new list, so earlier references to the old list keep
     * their contents.
     */
    public final void buildAllItems() {
        this.allItems = new ArrayList(100);
        ArrayList visFirst = new ArrayList(100);

        HairItemCache cache = getInstance();

        if ((cache.categories == null || cache.categories.size() == 0)) {
            cache.loadConfig();
        }

        List<HairCategory> categoryList = cache.categories;
        HairStickerHelper hairStickerHelper = HairStickerHelper.getInstance();
        // needsRefresh sets the order. When true: female defaults, male defaults, hair items,
        // category items. When false: male, female, category items, hair items.
        if (hairStickerHelper.needsRefresh) {
            HairStickerHelper.getInstance().getClass();
            List<HairItem> femaleDefaults = HairStickerHelper.filterFemale(defaultItems);
            visFirst.addAll(femaleDefaults);
            HairStickerHelper.getInstance().getClass();
            List<HairItem> maleDefaults = HairStickerHelper.filterMale(defaultItems);
            visFirst.addAll(maleDefaults);
            visFirst.addAll(hairItems);
            List<HairItem> CategoryItems = this.categoryItems;
            visFirst.addAll(CategoryItems);
        } else {
            HairStickerHelper.getInstance().getClass();
            List<HairItem> maleDefaults = HairStickerHelper.filterMale(defaultItems);
            visFirst.addAll(maleDefaults);
            HairStickerHelper.getInstance().getClass();
            List<HairItem> femaleDefaults = HairStickerHelper.filterFemale(defaultItems);
            visFirst.addAll(femaleDefaults);
            List<HairItem> CategoryItems = this.categoryItems;
            visFirst.addAll(CategoryItems);
            visFirst.addAll(hairItems);
        }

        // Categories from index 3 onward follow in file order. Example: with five categories,
        // indexes 3 and 4 are appended.
        for (int i = 3; i < categoryList.size(); i++) {
            List<HairItem> nested = categoryList.get(i).hairList;
            visFirst.addAll(nested);
        }

        for (Object listedItem : (ArrayList) visFirst) {
            // Null entries are dropped; each remaining item is added as its clone().
            if (listedItem != null) {
                this.allItems.add(((HairItem) listedItem).clone());
            }
        }
    }
}
