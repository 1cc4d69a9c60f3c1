/*
 * Renders a template text entry into a bitmap and serves it as a GL texture inside the layer's
 * time window. init copies the timing, text, size, colour, spacing, typeface and rect from the
 * template entry at layerIndex. It must run before changeText, which needs rect and projectId.
 * changeText draws the text centred horizontally on a bitmap the size of the rect and passes it to
 * the base layer. loadTexture decodes the saved image from the project once and then reuses the
 * texture id.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calvinia.face.app.feature.editserver.template.TemplateProject;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import app.fenvinia.BitmapUtils;
import app.fenvinia.LayoutUtils;
import template.TemplateLayer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class AnimateTextLayer extends ImageLayer {
    private static final transient long US_RATIO = 1000000L;
    @JsonIgnore
    private long projectId;

    public long startTime;      // 开始于视频的这个时间, 0 - 视频时长
    public long endTime;

    public String text = "Who are you really?";
    public int textSize = 66;
    public int color = Color.WHITE;
    public float textSpacing;
    public String typeface;

    private LayoutUtils.FloatRect rect;

    @JsonIgnore
    private transient Paint paint;
    @JsonIgnore
    private transient Bitmap textBitmap;

    @JsonIgnore
    private transient LayoutUtils.FloatRect rect1 = new LayoutUtils.FloatRect(60, 0, 900, 400);
    @JsonIgnore
    private transient LayoutUtils.FloatRect rect2 = new LayoutUtils.FloatRect(60, 0, 900, 400);

    private void setTypeface(String typeface) {
        // typeface must not be null, because a switch on a null string throws
        // NullPointerException. Any unknown name falls back to the default face.
        switch (typeface) {
            case "DEFAULT":
                paint.setTypeface(Typeface.DEFAULT);
                break;
            case "DEFAULT_BOLD":
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case "SERIF":
                paint.setTypeface(Typeface.SERIF);
                break;
            default:
                paint.setTypeface(Typeface.DEFAULT);
                break;
        }
    }

    public void changeText(String text, boolean isFirst) {
        // Creating a new Paint on each call picks up the current style fields.
        this.paint = new Paint();
        setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setLetterSpacing(textSpacing);
        BitmapUtils.recycle(textBitmap);

        this.text = text;
        float pw = paint.measureText(text);
        // Example: a rect width of 900 and a measured text width of 300 give an x offset of 300.
        // The baseline sits at half the rect height, so the glyphs rise above the middle.
        float transferX = (rect.width - pw) / 2F;
        textBitmap = Bitmap.createBitmap(rect.wInt(), rect.hInt(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        canvas.drawText(text, transferX, rect.height / 2F, paint);
        init(rect);
        if (isFirst) {
            changeCacheImage(textBitmap, projectId);
        } else {
            changeImage(textBitmap, projectId);
        }
    }

    public void init(TemplateProject project,
                     AnimateTemplate animateTemplate,
                     int layerIndex,
                     Project info) {
        projectId = info.id;
        AnimateTemplate.AnimateParam animateParam = animateTemplate.animateParams.get(layerIndex);
        AnimateTemplate.TextInfo textInfo = animateParam.textInfo;
        TemplateLayer templateLayer = animateTemplate.templateLayers.get(layerIndex);
        startTime = (long) (animateParam.startTime * US_RATIO);
        endTime = (long) (animateParam.endTime * US_RATIO);
        textSize = textInfo.textSize;
        text = textInfo.text;
        rect = new LayoutUtils.FloatRect(templateLayer.rect);
        // Color.parseColor throws IllegalArgumentException when the hex string is not a recognised
        // colour.
        color = Color.parseColor(textInfo.textColorHexString);
        textSpacing = textInfo.textSpacing;
        typeface = textInfo.typeface;

        // No image path is taken from the template; the bitmap comes from changeText instead.
        this.image = "";
    }

    @JsonIgnore
    public int loadTexture(long timeUs) {
        // The window is half-open, so a time equal to endTime already returns -1.
        long relTime = timeUs - startTime;
        if (relTime < 0) {
            return -1;
        }

        long relEndTime = endTime - startTime;
        if (relTime >= relEndTime) {
            return -1;
        }

        // The file is decoded only while no texture exists. A failed decode returns -1 and leaves
        // the next call to try again.
        if (textureId == -1) {
            Bitmap bitmap = BitmapFactory.decodeFile(this.getImagePathAbs(projectId));
            textBitmap = bitmap;
            if (bitmap == null) {
                return -1;
            }

            textureId = GLBufferUtils.createTexture(bitmap);
        }

        return textureId;
    }

}
