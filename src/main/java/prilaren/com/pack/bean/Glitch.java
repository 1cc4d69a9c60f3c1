/*
 * Describes one glitch effect preset as a mutable bean with a shared "Normal" entry and a copy
 * constructor. It adds two derived values that Jackson skips: a display duration computed from
 * timePercent, and a thumbnail location that prefers a bundled asset over a resource URL.
 */
package prilaren.com.pack.bean;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;

import app.fenvinia.AssetHelper;

import app.effects.StoragePaths;

public class Glitch {
    /**
     * Public, static and non-final with mutable fields, so any change made through this reference
     * is seen by every user of it.
     */
    public static Glitch original = new Glitch(0,"Normal", "", "normal.webp", 0, true, 0);
    public int id;
    public String title;
    public String name;
    public String thumbnail;
    public int state;
    public boolean isConstant;
    public float timePercent = 0.5f;

    public Glitch() {
    }


    public Glitch(int id, String title, String name, String thumbnail, int state, boolean isConstant, float timePercent) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.thumbnail = thumbnail;
        this.state = state;
        this.isConstant = isConstant;
        this.timePercent = timePercent;
    }

    public Glitch(Glitch glitch) {
        this(glitch.id, glitch.title, glitch.name, glitch.thumbnail, glitch.state, glitch.isConstant, glitch.timePercent);
    }

    @JsonIgnore
    public float getShowTime() {
        // Maps timePercent linearly from 0..1 onto 1..4; the default 0.5 gives 1 + 3 * 0.5 = 2.5.
        return 1.0f + 3.0f * timePercent;
    }

    @JsonIgnore
    public String getThumbnailPath() {
        // A bundled asset wins; only when it can't be opened is the path handed to AppHelper.resourceUrl.
        if (AssetHelper.canOpenAsset(StoragePaths.instance.context, "filterset/glitch/thumbnail/" + thumbnail)) {
            return "file:///android_asset/filterset/glitch/thumbnail/" + thumbnail;
        } else {
            return AppHelper.resourceUrl("filterset/glitch/thumbnail/" + thumbnail);
        }
    }

}
