/*
 * Image layer for painted content that records its PaintType, DOODLE by default, and a list of the
 * integer resource ids it uses.
 */
package com.garviria.picsfeature.bean.layer;

import java.util.ArrayList;

/**
 * 绘制层，包含<画笔><涂鸦>
 */
public final class PaintLayer extends ImageLayer {
    public enum PaintType {
        DOODLE, BRUSHES, MOSAIC, FRAME
    }
    // 类型
    public PaintType type = PaintType.DOODLE;
    // 使用到的资源Id
    public ArrayList<Integer> useIds = new ArrayList<>();

    public PaintLayer() {
    }

    /**
     * Project passes its own id as rootPath.
     */
    public PaintLayer(long rootPath, String imagePath, PaintType type) {
        super(rootPath, imagePath);
        this.type = type;
    }

}
