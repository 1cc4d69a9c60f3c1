/*
 * Shared static holder of an untyped item list, a count and a selected index, with no behaviour of
 * its own.
 */
package app.ui;

import java.util.ArrayList;

public final class ItemListHolder {
    public static final ItemListHolder instance = new ItemListHolder();
    public final ArrayList items = new ArrayList();
    public int count;
    public int selectedIndex;
}
