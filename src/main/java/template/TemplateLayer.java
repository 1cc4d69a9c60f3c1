package template;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import prilaren.com.pack.bean.Blend;

/**
 * One layer of a template as written in its JSON file. rect is {left, top, right, bottom} in
 * template pixels; pppp, when present, the four corners "{x,y}" (left top, left bottom, right
 * bottom, right top); image the file name of the layer picture inside the template folder.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateLayer implements Serializable {
    /** 0 unnamed sticker, 1 sticker, 2 text, 3 doodle, 4 brush; animate templates use 5 to 12. */
    public int type;
    public String image;
    public float[] rect;
    public String[] pppp;
    /** 0 and 1 draw normally; 2 screen, 3 colour dodge, 4 linear dodge. */
    public int blendType;
    public float alpha = 1f;
    public float rotation;
    public boolean isHFlip;
    public boolean isVFlip;
    public boolean showPlus;
    public float sprOffsetX;
    public float sprOffsetY;
    public TextInfo extra;

    @JsonIgnore
    public String getImagePath(String templateDir) {
        if (image == null) {
            return null;
        }
        return templateDir.endsWith("/") ? templateDir + image : templateDir + "/" + image;
    }

    @JsonIgnore
    public Blend getBlend() {
        switch (blendType) {
            case 2:
                return Blend.screen;
            case 3:
                return Blend.colorDoge;
            case 4:
                return Blend.lineDoge;
            default:
                return Blend.original;
        }
    }

    /** Text of a type 2 layer. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TextInfo implements Serializable {
        public String text;
        /** 0 left, 1 centre, 2 right. */
        public int textAlignment = 1;
        public String fontName;
        public String textColorHexString;
        public String textTextureName;
        public float strokeWidth;
        public String strokeColorHexString;
        public float shadowOffset;
        public float shadowRadius;
        public float shadowOpacity;
        public float shadowAngle;
        public String shadowColorHexString;
        public String backgroundColorHexString;
        public float backgroundAlpha;
        public float lineSpacing;
    }
}
