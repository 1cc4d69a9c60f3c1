package com.google.android.play.core.assetpacks;

import java.util.LinkedList;

/**
 * The app's own click-throttle store (despite the package), used by ClickFilter: the last click
 * record per view id, at most j of them (the oldest is dropped first).
 */
public final class y0_2 {

    public final int j = 20;
    public final LinkedList k = new LinkedList();
}
