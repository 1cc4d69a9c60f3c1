// Stand-in for Play Asset Delivery's pack-state listener registry (z_2), as the asset-pack
// broadcast receiver calls it: a(intent) takes one state broadcast.
package com.google.android.play.core.assetpacks;

import android.content.Intent;

public abstract class z_2 {
    public abstract void a(Intent intent);
}
