package prilaren.com.pack.bean.adjust;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Split toning: the colour tinting the shadows and the one tinting the highlights, each with its
 * strength in percent. Null means no tint.
 */
public class Highlight {
    @Nullable
    public ColorIconInfo shadow;
    @Nullable
    public ColorIconInfo highlight;

    public Highlight() {
    }

    /** Copies the colour infos, so two Adjusts never share them. A null source gives no tint. */
    public Highlight(@Nullable Highlight source) {
        if (source != null) {
            shadow = source.shadow == null ? null : new ColorIconInfo(source.shadow);
            highlight = source.highlight == null ? null : new ColorIconInfo(source.highlight);
        }
    }

    @JsonIgnore
    public boolean isDefaultVal() {
        return shadow == null && highlight == null;
    }
}
