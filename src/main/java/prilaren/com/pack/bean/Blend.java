/*
 * Describes a blend-mode choice: an id, display name, BlendFilter.BlendMode, thumbnail file name
 * and state. It also holds four shared presets and a helper that shows the thumbnail in an
 * ImageView.
 */
package prilaren.com.pack.bean;

import android.widget.ImageView;

import androidx.browser.trusted.h_2;

import app.gl.BlendFilter;
import app.fenvinia.AssetHelper;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class Blend implements Serializable{

    /**
     * Shared presets. Only the NORMAL entry names a thumbnail file; the other three pass an empty
     * name and all use id 1.
     */
    public static final Blend original = new Blend(0,"Normal", BlendFilter.BlendMode.NORMAL,"Normal.png",0);
    public static final Blend screen = new Blend(1,"Screen", BlendFilter.BlendMode.SCREEN,"",0);
    public static final Blend colorDoge = new Blend(1,"ColorDoge", BlendFilter.BlendMode.COLORDODGE,"",0);

    public static final Blend lineDoge = new Blend(1,"LineDoge", BlendFilter.BlendMode.LINEARDODGE,"",0);

    public int id;
    public String name;
    public BlendFilter.BlendMode blendMode;
    public String thumbnail;
    public int state;

    public Blend() {}

    public Blend(int id, String name, BlendFilter.BlendMode mixType, String thumbnail, int state) {
        this.id = id;
        this.name = name;
        this.blendMode = mixType;
        this.thumbnail = thumbnail;
        this.state = state;
    }

    /**
     * Field-by-field copy. The enum and String fields are immutable, so sharing them leaves the
     * copy independent of the source.
     */
    public Blend(Blend blend) {
        this(blend.id, blend.name, blend.blendMode, blend.thumbnail, blend.state);
    }

    @JsonIgnore
    public void loadThumbnail(ImageView siv) {
        String asset = "filterset/blends/thumbnail/" + thumbnail;
        String url;
        if (AssetHelper.canOpenAsset(siv.getContext(), asset)) {
            url = h_2.join("file:///android_asset/", asset);
            com.bumptech.glide.Glide.with(siv).load(url).into(siv);
        } else {
            url = AppHelper.resourceUrl(asset);
            com.bumptech.glide.Glide.with(siv.getContext()).load(url).into(siv);
        }
    }

}
