/*
 * Image layer that carries the styling of a text element: text, font, alignment, colours, outline,
 * shadow, spacing, background and decoration image names. initExtra copies a template TextInfo
 * into these fields and converts template values to the scales the fields use. init sizes the
 * layer.
 */
package com.garviria.picsfeature.bean.layer;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import template.TemplateLayer;
import app.fenvinia.LayoutUtils;

public final class TextLayer extends ImageLayer {
    // 可见文字
    public String text;                     // 文本
    public float outlineSize = 0;           // 描边大小
    public int outlineColor = Color.WHITE;  // 描边颜色
    public int gravity;                     // 文字对齐方式
    public int color = Color.WHITE;         // 文字颜色
    public int textColorMode = 0;           // 文字颜色模式，0代表纯色，包括白色等，1代表渐变，2代表文件(图案)
    public String textColorImg = "";        // 文字图案资源名
    public int textColorAlpha = 255;        // 图案透明度
    public int shadowColor = Color.BLACK;   // 阴影颜色
    /**
     * Uses a 0–255 scale, as initExtra's ×255 shows.
     */
    public double shadowOpacity = 136.0;    // 阴影透明度
    public float shadowRadius;              // 阴影偏移总半径
    public float shadowBlur;                // 阴影模糊
    public float shadowX;                   // 阴影偏移X
    public float shadowY;                   // 阴影偏移Y
    public float lineSpacingMult = 1.0f;    // 行间距
    public float letterSpacing = 0.0f;      // 字符间距

    public TextLayer() {
    }

    public TextLayer(long rootPath, String imagePath) {
        super(rootPath, imagePath);
    }

    @JsonIgnore
    public String currentImagePath;         // 当前加载的展示图

    public String textFont;                 // 字体名字
    public boolean importFontFromLocal;
    public String importFontLocalPath;      // 导入字体的本地文件路径
    public String wordartName;              // 艺术字模板名
    public String headerImageName;
    public String footerImageName;
    public String bottomImageName;
    public int backgroundColor = 0;         // 文本背景色

    /**
     * With useOriginWH this defers to the base init. Otherwise, only the first call fits the
     * current aspect ratio through LayoutUtils.cropToFill and stores the result as both the
     * current and the origin size; later calls return early. A height of 0 makes the ratio
     * infinite or NaN.
     */
    @JsonIgnore
    public void init(float maxW, float maxH, boolean useOriginWH) {
        if (useOriginWH) {
            super.init(maxW, maxH, null,-1);
        } else {
            if (!isInitialized) {
                isInitialized = true;
                float imageRatio = width * 1f / height;
                LayoutUtils.FloatRect bound = LayoutUtils.cropToFill(maxW, maxH, imageRatio);
                width = (int) bound.width;
                height = (int) bound.height;
                originWidth = width;
                originHeight = height;
            } else {
                return;
            }
        }
    }

    @JsonIgnore
    public void initExtra(TemplateLayer.TextInfo info) {
        text = info.text;
        // Alignment 0 maps to left, 2 to right, and 1 or any other value to centre.
        switch (info.textAlignment) {
            case 0:   gravity = Gravity.LEFT;      break;
            case 2:   gravity = Gravity.RIGHT;     break;
            case 1:
            default:  gravity = Gravity.CENTER;    break;
        }
        textFont = info.fontName;
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string.
        color = Color.parseColor(info.textColorHexString);
        // "grad" is tested first, so a name containing both "grad" and "text" gets mode 1; either
        // match resets color to white.
        if (info.textTextureName != null && info.textTextureName.contains("grad")) {
            textColorMode = 1;
            textColorImg = info.textTextureName;
            color = Color.WHITE;
        } else if (info.textTextureName != null && info.textTextureName.contains("text")) {
            textColorMode = 2;
            textColorImg = info.textTextureName;
            color = Color.WHITE;
        } else {
            textColorMode = 0;
        }
        // Scales the stroke width by 7.5, so 2 gives 15.
        outlineSize = info.strokeWidth* 30f/4f;
        if (TextUtils.isEmpty(info.strokeColorHexString) ) {
            outlineColor = Color.WHITE;
        } else {
            outlineColor = Color.parseColor(info.strokeColorHexString);
        }
        shadowRadius = 5f*info.shadowOffset;
        // A shadowRadius of 0.5 gives a blur of 5.2.
        shadowBlur = 0.2f + 10*info.shadowRadius;
        shadowOpacity = 255*info.shadowOpacity;
        // The angle is a fraction of a full turn, placed on a circle of radius 10; 0.25 gives x ≈
        // 0 and y = 10.
        shadowX = (float) (10*Math.cos(360*info.shadowAngle*Math.PI/180));
        shadowY = (float) (10*Math.sin(360*info.shadowAngle*Math.PI/180));
        if (TextUtils.isEmpty(info.shadowColorHexString)) {
            shadowColor = Color.BLACK;
        } else {
            shadowColor = Color.parseColor(info.shadowColorHexString);
        }
        if (TextUtils.isEmpty(info.backgroundColorHexString)) {
            backgroundColor = 0;
        } else {
            // Packs ARGB: backgroundAlpha 0.5 gives 127 in the top byte, and the mask drops the
            // parsed colour's own alpha.
            backgroundColor = ((int) (info.backgroundAlpha * 255.0) << 24) | (Color.parseColor(info.backgroundColorHexString) & 0x00FFFFFF);
        }
        // lineSpacing is added to 1; letter spacing and pattern alpha return to their defaults.
        lineSpacingMult = 1 + info.lineSpacing;
        letterSpacing = 0;
        textColorAlpha = 255;

    }
}
