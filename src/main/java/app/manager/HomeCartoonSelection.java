package app.manager;

import com.calvinia.face.app.feature.home.CartoonShowItem;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.util.List;

import app.effects.CartoonManager;
import prilaren.com.pack.bean.CartoonGroup;

/**
 * What the user picked on home: homeToon (type -1 = entered from the "+" item), and in the "+"
 * editor the selectedToon; toonIndex picks the item of a cartoon group (one per face/gender);
 * cartoonGroup is the group in use, resolved from the toon's first show item when not set.
 */
public final class HomeCartoonSelection {

    public static final HomeCartoonSelection instance = new HomeCartoonSelection();
    public static final HomeCartoonSelection INSTANCE = instance;

    public HomeToonItem homeToon;
    public HomeToonItem selectedToon;
    public int toonIndex;
    public CartoonGroup cartoonGroup;

    /** The home toon's type; -1 when entered from "+". */
    public int resolveType() {
        return homeToon == null ? 0 : homeToon.type;
    }

    /**
     * The toon being edited: the selected one in the "+" flow (its first card until one is
     * picked, as the "+" editor opens with that card selected), else the home one.
     */
    public HomeToonItem currentToon() {
        if (resolveType() == -1 && selectedToon == null) {
            List<HomeToonItem> toons = app.ui.ToonConfigLoader.instance.loadToonItems();
            return toons == null || toons.isEmpty() ? homeToon : toons.get(0);
        }
        return resolveType() == -1 ? selectedToon : homeToon;
    }

    public CartoonGroup getCartoonGroup() {
        return cartoonGroup;
    }

    /** The cartoon group in use; resolved from the current toon's first show item when unset. */
    public CartoonGroup resolveGroup() {
        if (cartoonGroup == null) {
            HomeToonItem toon = currentToon();
            if (toon != null && !toon.getCartoonShowList().isEmpty()) {
                CartoonShowItem show = toon.getCartoonShowList().get(0);
                cartoonGroup = CartoonManager.INSTANCE.findGroupById(show.cartoonGroupId);
            } else if (toon != null) {
                // Home toons carry no show list: their first server model (config/server_param.json,
                // home type 4 is config 3, as the edit-server screen reads it) gives the group.
                ServerParamManager params = ServerParamManager.INSTANCE;
                params.load();
                for (ServerParamManager.ServerConfig config : params.configs) {
                    if (config.id == (toon.type == 4 ? 3 : toon.type) && config.serverItems != null && !config.serverItems.isEmpty()) {
                        cartoonGroup = CartoonManager.INSTANCE.findGroupById(config.serverItems.get(0).cartoonGroupId);
                    }
                }
            }
        }
        return cartoonGroup;
    }

    /** The group's item for toonIndex (the last one when the group has fewer); null without one. */
    public CartoonGroup.CartoonItem resolveItem() {
        CartoonGroup group = resolveGroup();
        if (group == null) {
            return null;
        }
        List<CartoonGroup.CartoonItem> items = group.cartoonItem;
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(Math.max(0, Math.min(toonIndex, items.size() - 1)));
    }

    public CartoonGroup.CartoonItem getCurrentItem() {
        return resolveItem();
    }
}
