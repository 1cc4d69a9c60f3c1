/*
 * Image layer for stickers; stickerName may be null, and notStatistics is left out of JSON.
 */
package com.garviria.picsfeature.bean.layer;

import com.fasterxml.jackson.annotation.JsonIgnore;

public final class StickerLayer extends ImageLayer {
    public String stickerName;
    @JsonIgnore
    public boolean notStatistics;

    public StickerLayer() {
    }

    public StickerLayer(long rootPath, String imagePath) {
        super(rootPath, imagePath);
    }

    /**
     * True only for a non-null, non-empty name; for example, "" gives false.
     */
    @JsonIgnore
    public boolean isSticker() {
        return stickerName != null && stickerName.length() > 0;
    }
}
