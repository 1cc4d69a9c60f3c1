package com.google.android.play.core.assetpacks;

import java.util.LinkedList;

import app.click.ClickRecord;

/**
 * The app's own click-throttle store (despite the package), used by ClickFilter: the last click
 * record per view id, at most capacity of them (the oldest is dropped first).
 */
public final class ClickRecords {

    public final int capacity = 20;
    public final LinkedList<ClickRecord> records = new LinkedList<>();
}
