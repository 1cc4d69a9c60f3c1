/*
 * Represents one picture layer of an editing project: its stored image file, position and size on
 * the export canvas, flips, rotation, opacity, blend mode and GL texture handles. The constructor
 * and the changeImage variants copy or downscale a source picture into the project folder under a
 * fresh nanoTime-based name, capping each side at 2048 pixels. The init overloads place the layer
 * from a template layer's rectangle, or centre-crop it in the container when no template layer
 * applies. reset, reset1, transform and scalePos build and adjust the corner array pos, and the
 * getPositions/getPos family maps corners into -1..1 GL coordinates written into one FloatBuffer
 * reused across calls.
 */
package com.garviria.picsfeature.bean.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AppHelper;
import com.garviria.picsfeature.bean.PointD;
import com.fasterxml.jackson.annotation.JsonIgnore;

import app.util.AppUtils;
import app.util2.FileUtils;
import app.gl.BlendFilter;
import template.TemplateInfo;
import template.TemplateLayer;
import app.fenvinia.BitmapUtils;
import app.fenvinia.LayoutUtils;

import java.io.File;
import java.io.Serializable;
import java.nio.FloatBuffer;
import java.util.UUID;

import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class ImageLayer implements Serializable, Cloneable {
    private static final String TAG = "Layer";
    /**
     * Pivot for scalePos, taken from originPos; set by reset1 or lazily by scalePos itself.
     */
    private transient PointF oriCenterPoint;

    public long id;
    public String image; // 文件名，如 123456789.png
    public boolean isHFlip; // 是否水平翻转
    public boolean isVFlip; // 是否垂直翻转
    public int layerType; // 图层属性
    public Blend blend = Blend.original;
    public float x; public float y; // 导出尺寸上图层左上角的位置
    public int width; public int height; // 导出尺寸上图层的尺寸
    public int originWidth; public int originHeight; // 原始尺寸，旋转前尺寸
    public float opacity = 1.0f; // 0.0 - 1.0f
    public float rotation; // 0~360
    public boolean isInitialized; // 是否初始化，没初始化应该居中显示
    public boolean isUserPicture = false; // 是否使用用户提供的照片
    public boolean canMove = false;

    /**
     * Transient, so it is null after Java deserialization; scalePos recreates it when needed.
     */
    private transient Matrix moveMatrix = new Matrix();//移动系数
    /**
     * Target of scalePos; after that call pos refers to this same array, so the next scalePos
     * overwrites the current pos in place.
     */
    private float[] copyOrigin = new float[8];
    @JsonIgnore
    public int textureId = -1;
    @JsonIgnore
    public int srcId = -1;
    /**
     * Four corners as (x, y+height), (x+width, y+height), (x, y), (x+width, y), possibly rotated
     * or transformed; getPositions overwrites it with GL coordinates.
     */
    public float[] pos = new float[8];
    @JsonIgnore
    public transient BlendFilter blendFilter;
    @JsonIgnore
    private transient FloatBuffer positions;
    /**
     * Captured only on the first reset call and used as the unscaled base for every later reset.
     */
    private float originX, originY;
    private float[] originPos;
    private float containerWidth, containerHeight;
    private boolean isFirst = true;
    // 模板编辑下记录上次保存的坐标信息
    private boolean isSaved = false;
    public float sprOffsetX, sprOffsetY;
    /**
     * Single snapshot slot used by save and restore.
     */
    private final float[] savePos = new float[8];
    private float viewportHeight;
    private float viewportWidth;

    /**
     *      素材图片的绝对路径
     */
    public String imagePathAbs;
    public boolean showPlus; //显示加号


    public ImageLayer() {}

    /**
     * Width and height become the pixel size of the file actually stored, that is the downscaled
     * size when either side exceeds 2048. originWidth and originHeight stay 0 here; init(float,
     * float, TemplateInfo, int) fills them later.
     */
    public ImageLayer(long projectId, @NonNull String imagePath) {
        this.id = UUID.randomUUID().getLeastSignificantBits();
        String suffix = FileUtils.getExtension(imagePath);
        if (TextUtils.isEmpty(suffix)) {
            suffix = "png";
        }
        // The image name must be set before getImagePath is called below, because that path is
        // built from it.
        this.image = System.nanoTime() + "." + suffix;
        BitmapFactory.Options options = BitmapUtils.decodeBounds(imagePath);
        int maxSize = 2048;
        if (options.outWidth > maxSize || options.outHeight > maxSize) {
            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(imagePath, maxSize, false);
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            BitmapUtils.saveBitmap(bitmap, getImagePath(projectId));
            bitmap.recycle();
        } else {
            this.width = options.outWidth;
            this.height = options.outHeight;
            FileUtils.copyFile(imagePath, getImagePath(projectId));
        }
    }

    @JsonIgnore
    synchronized public void changeCacheImage(Bitmap bitmap, long projectId) {
        boolean invalid = bitmap == null || bitmap.isRecycled();
        if (invalid) {
            return ;
        }
        // Assigned first, since getCacheImagePath reads the new name.
        image = System.nanoTime() + ".png";
        String cacheImagePath = getCacheImagePath(projectId);
        BitmapUtils.saveBitmap(bitmap, cacheImagePath);
        imagePathAbs = cacheImagePath;
    }

    @JsonIgnore
    synchronized public void changeImage(Bitmap bitmap, long projectId) {
        boolean invalid = bitmap == null || bitmap.isRecycled();
        if (invalid) {
            return ;
        }
        image = System.nanoTime() + ".png";
        String imagePath = getImagePath(projectId);
        BitmapUtils.saveBitmap(bitmap, imagePath);
        imagePathAbs = imagePath;
    }

    @JsonIgnore
    synchronized public void changeImage(Bitmap bitmap, long projectId, boolean keepState) {
        boolean invalid = bitmap == null || bitmap.isRecycled();
        if (invalid) {
            return ;
        }
        image = System.nanoTime() + ".png";
        BitmapUtils.saveBitmap(bitmap, getImagePath(projectId));

        if (!keepState) {
            isInitialized = false;
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            originWidth = width;
            originHeight = height;
            rotation = 0;
        }
    }

    @JsonIgnore
    synchronized public void changeImage(@NonNull String imagePath, long projectId, boolean keepState) {
        String suffix = FileUtils.getExtension(imagePath);
        if (TextUtils.isEmpty(suffix)) {
            suffix = "png";
        }
        image = System.nanoTime() + "." + suffix;
        String filePath = getImagePath(projectId);
        BitmapFactory.Options options = BitmapUtils.decodeBounds(imagePath);
        int maxSize = 2048;
        if (options.outWidth > maxSize || options.outHeight > maxSize) {
            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(imagePath, maxSize, false);
            // The bounds object is reused to carry the scaled size, so the keepState branch below
            // reads the size of the file that was actually written.
            options.outWidth = bitmap.getWidth();
            options.outHeight = bitmap.getHeight();
            BitmapUtils.saveBitmap(bitmap, filePath);
            bitmap.recycle();
        } else {
            FileUtils.copyFile(imagePath, filePath);
        }

        if (!keepState) {
            isInitialized = false;
            width = options.outWidth;
            height = options.outHeight;
            originWidth = width;
            originHeight = height;
            rotation = 0;
        }
    }

    @JsonIgnore
    synchronized public void changeImage(boolean isCache, @NonNull String imagePath, long projectId) {
        image = System.nanoTime() + ".png";

        String filePath;
        if (isCache) {
            filePath = getCacheImagePath(projectId);
        } else {
            filePath = getImagePath(projectId);
        }

        BitmapFactory.Options options = BitmapUtils.decodeBounds(imagePath);
        int maxSize = 2048;
        if (options.outWidth > maxSize || options.outHeight > maxSize) {
            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(imagePath, maxSize, false);
            options.outWidth = bitmap.getWidth();
            options.outHeight = bitmap.getHeight();
            BitmapUtils.saveBitmap(bitmap, filePath);
            bitmap.recycle();
        } else {
            FileUtils.copyFile(imagePath, filePath);
        }

        imagePathAbs = filePath;
    }

    public void setNewAspect(float width, float height) {
    }

    @NonNull
    @Override
    public ImageLayer clone() {
        ImageLayer clone = null;

        try {
            clone = (ImageLayer) super.clone();

            if (blendFilter != null) {
                clone.blendFilter = blendFilter.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    public void transform(Matrix matrix) {
        // Maps the corners in place; applying several matrices composes them in call order.
        matrix.mapPoints(pos);
    }

    /**
     * matrix is given in content coordinates: the content rectangle is the centerFit aspect fitted
     * inside the poseRate crop of the container. The chain maps pos from centerFit units into that
     * rectangle (scale then translate), applies matrix, then maps back. Example: centerFitWidth
     * 1000 and a 500-wide content rectangle give resizeRatio 0.5.
     */
    public void transform1(Matrix matrix, float centerFitWidth, float centerFitHeight, float containerWidth, float containerHeight, float poseRate) {
        LayoutUtils.FloatRect containerRect = LayoutUtils.cropToFill(containerWidth, containerHeight, poseRate);
        LayoutUtils.FloatRect contentRect = LayoutUtils.fitInside(containerRect.width, containerRect.height, centerFitWidth / centerFitHeight);
        contentRect.x += containerRect.x;
        contentRect.y += containerRect.y;
        float resizeRatio = contentRect.width / centerFitWidth;
        Matrix inverse = new Matrix();
        Matrix matrix1 = new Matrix();
        matrix1.postScale(resizeRatio, resizeRatio);
        matrix1.postTranslate(contentRect.x, contentRect.y);
        // Inverted before matrix is appended, so inverse undoes only the scale and translate.
        matrix1.invert(inverse);
        matrix1.postConcat(matrix);
        matrix1.postConcat(inverse);
        matrix1.mapPoints(pos);
    }

    @JsonIgnore
    public void destroy() {
        releaseTexture();
        if (blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
    }

    @JsonIgnore
    private int getRotationFromRadians(double radians) {
        int angle = (int) (180 * radians / Math.PI);
        while (angle < 0) {
            angle += 360;
        }
        if (Math.abs(angle + 0) < 5) {
            angle = 0;
        } else if (Math.abs(angle - 90) < 5) {
            angle = 90;
        } else if (Math.abs(angle - 180) < 5) {
            angle = 180;
        } else if (Math.abs(angle - 270) < 5) {
            angle = 270;
        } else if (Math.abs(angle - 360) < 5) {
            angle = 0;
        }
        return angle;
    }

    @JsonIgnore
    public void init(float viewWidth, float viewHeight, TemplateLayer templateLayer, int outputWidth, int outputHeight) {
        float[] rect = templateLayer.rect;
        float[] arr = new float[rect.length];
        System.arraycopy(rect, 0, arr, 0, arr.length);
        double rotateRadius = 0.0;
        boolean isVFlip = false;
        // With corner strings, flip and rotation are derived from them and isHFlip is left as is;
        // if there are not exactly four, arr stays the plain rect and rotation becomes 0. Without
        // them, flips and rotation come straight from the template.
        if (templateLayer.pppp != null) {
            float[] originInfo = templateLayer.rect;
            if (templateLayer.pppp.length == 4) {
                // Each corner is a fraction of the rect, snapped to 0 or 1 when within 0.05.
                PointD leftTop = iOS2AndPPPP(templateLayer.pppp[0]);
                PointD leftBottom = iOS2AndPPPP(templateLayer.pppp[1]);
                PointD rightBottom = iOS2AndPPPP(templateLayer.pppp[2]);
                PointD rightTop = iOS2AndPPPP(templateLayer.pppp[3]);
                Log.e("旋转信息0", "init: " + ", pppp = " + templateLayer.pppp[0] + ", " + templateLayer.pppp[1] + ", " + templateLayer.pppp[2] + ", " + templateLayer.pppp[3]  + ", 校正后:" + leftTop.toString() + leftBottom.toString() + rightBottom.toString() + rightTop.toString());
                // A rect more than 100 times wider than tall and under 10 high, e.g. 1200x4, gets
                // a fixed corner set instead of the parsed one.
                if (originInfo[2] / originInfo[3] > 100 && originInfo[3] < 10) {
                    Log.e("模板", "DEBUG:" + templateLayer.image + "可能是横线,请看显示是否正常" + leftTop.toString() + leftBottom.toString() + rightBottom.toString() + rightTop.toString());
                    leftTop = new PointD(0, 0);
                    leftBottom = new PointD(1, 0);
                    rightBottom = new PointD(1, 1);
                    rightTop = new PointD(0, 1);
                }

                // Cross product of the vectors from the centre (0.5, 0.5) to leftTop and to
                // leftBottom. For leftTop (0,0) and leftBottom (1,0) it is 0.25 + 0.25 = 0.5, so
                // no flip; a negative result marks a vertical flip.
                double xAll = (leftBottom.y - 0.5) * (leftTop.x - 0.5) - (leftTop.y - 0.5) * (leftBottom.x - 0.5);

                if (xAll < 0) { //垂直翻转
                    isVFlip = true;
                }

                PointD directionPoint;

                // Edge from leftTop to leftBottom, reversed when flipped; its angle gives the
                // rotation.
                if (isVFlip) {
                    directionPoint = new PointD(leftTop.x - leftBottom.x, leftTop.y - leftBottom.y);
                } else {
                    directionPoint = new PointD(leftBottom.x - leftTop.x, leftBottom.y - leftTop.y);
                }

                double length = Math.sqrt(Math.pow(directionPoint.x, 2) + Math.pow(directionPoint.y, 2));
                // acos only covers 0..π, so a positive y is mapped to 2π minus the angle. Example:
                // (1,0) gives 0; (0,1) gives π/2, then 3π/2.
                rotateRadius = (float) Math.acos(directionPoint.x / length);
                if (directionPoint.y > 0) {
                    rotateRadius = (float) (Math.PI * 2 - rotateRadius);
                }

                double cosRad = Math.cos(rotateRadius);
                double sinNegRad = -Math.sin(rotateRadius);
                double sinRad = Math.sin(rotateRadius);

                // The second point is taken from leftBottom and the fourth from rightTop, each
                // scaled into the rect's pixel space.
                double leftTopX = (originInfo[0] + originInfo[2] * leftTop.x);
                double leftTopY = (originInfo[1] + originInfo[3] * leftTop.y);
                double rightTopX = (originInfo[0] + originInfo[2] * leftBottom.x);
                double rightTopY = (originInfo[1] + originInfo[3] * leftBottom.y);
                double rightBottomX = (originInfo[0] + originInfo[2] * rightBottom.x);
                double rightBottomY = (originInfo[1] + originInfo[3] * rightBottom.y);
                double leftBottomX = (originInfo[0] + originInfo[2] * rightTop.x);
                double leftBottomY = (originInfo[1] + originInfo[3] * rightTop.y);
                double centerX = (originInfo[0] + originInfo[2] * 0.5f);
                double centerY = (originInfo[1] + originInfo[3] * 0.5f);


                // Moved to be relative to the rect centre so the rotation below turns about that
                // centre.
                leftTopX -= centerX;
                leftTopY -= centerY;
                rightTopX -= centerX;
                rightTopY -= centerY;
                rightBottomX -= centerX;
                rightBottomY -= centerY;
                leftBottomX -= centerX;
                leftBottomY -= centerY;

                // 绕中心旋转四个顶点
                double rotatedLeftTopX = sinNegRad * leftTopY + (leftTopX * cosRad + centerX);
                double rotatedRightTopX = sinNegRad * rightTopY + (rightTopX * cosRad + centerX);
                double rotatedRightBottomX = sinNegRad * rightBottomY + (rightBottomX * cosRad + centerX);
                double rotatedLeftBottomX = sinNegRad * leftBottomY + (leftBottomX * cosRad + centerX);
                // Rotated X values went into separate variables, so these Y lines still read the
                // unrotated X as the rotation needs.
                leftTopY = leftTopY * cosRad + (leftTopX * sinRad + centerY);
                rightTopY = rightTopY * cosRad + (rightTopX * sinRad + centerY);
                rightBottomY = rightBottomY * cosRad + (rightBottomX * sinRad + centerY);
                leftBottomY = leftBottomY * cosRad + (leftBottomX * sinRad + centerY);


                // Axis-aligned bounding box of the rotated corners, rounded, replaces the template
                // rect.
                float minX = Math.round(Math.min(Math.min(Math.min(rotatedLeftTopX, rotatedRightTopX), rotatedRightBottomX), rotatedLeftBottomX));
                float maxX = Math.round(Math.max(Math.max(Math.max(rotatedLeftTopX, rotatedRightTopX), rotatedRightBottomX), rotatedLeftBottomX));
                float minY = Math.round(Math.min(Math.min(Math.min(leftTopY, rightTopY), rightBottomY), leftBottomY));
                float maxY = Math.round(Math.max(Math.max(Math.max(leftTopY, rightTopY), rightBottomY), leftBottomY));
                arr[0] = minX;
                arr[1] = minY;
                arr[2] = maxX - minX;
                arr[3] = maxY - minY;
            }

            this.isVFlip = isVFlip;
            // Negated angle in degrees. Example: rotateRadius 3π/2 gives -270, then 90.
            rotation = getRotationFromRadians(-rotateRadius);
        } else {
             isHFlip = templateLayer.isHFlip;
             this.isVFlip = templateLayer.isVFlip;
             rotation = templateLayer.rotation;
        }
        // Converts template output pixels to view pixels per axis. Example: output 1080 wide and
        // view 540 wide turn left 100 into 50.
        float displayOutputWidth = (float) outputWidth;
        float displayOutputHeight = (float) outputHeight;
        float left = arr[0] * viewWidth / displayOutputWidth;
        float top = arr[1] * viewHeight / displayOutputHeight;
        float width = arr[2] * viewWidth / displayOutputWidth;
        float height = arr[3] * viewHeight / displayOutputHeight;
        // init(rect) truncates the size to int and resets originWidth and originHeight to it.
        init(new LayoutUtils.FloatRect(left, top, width, height));

        // These apply in both branches above.
        blend = templateLayer.getBlend();
        opacity = templateLayer.alpha;
        showPlus = templateLayer.showPlus;
        sprOffsetX = templateLayer.sprOffsetX;
        sprOffsetY = templateLayer.sprOffsetY;
    }

    @JsonIgnore
    public void init(float containerWidth, float containerHeight, TemplateInfo templateInfo, int templateLayerIndex) {
        if (!isInitialized) {
            if (templateInfo != null && templateLayerIndex >= 0 && templateLayerIndex < templateInfo.templateLayers.size()) {
                TemplateLayer templateLayer = templateInfo.templateLayers.get(templateLayerIndex);
                init(containerWidth, containerHeight, templateLayer, templateInfo.width, templateInfo.height);
            } else {
                LayoutUtils.FloatRect rect = LayoutUtils.cropToFill(containerWidth, containerHeight, 1.0F * width / height);
                init(rect);
            }
        }
        if (originWidth == 0) {
            originWidth = width;
        }
        if (originHeight == 0) {
            originHeight = height;
        }
    }

    @JsonIgnore
    public void init(LayoutUtils.FloatRect rect) {
        isInitialized = true;
        x = rect.x;
        y = rect.y;
        width = (int) rect.width;
        height = (int) rect.height;
        originWidth = width;
        originHeight = height;
    }

    @JsonIgnore
    public String getImagePath(long projectId) {
        return AppHelper.storageRoot().getAbsolutePath() + File.separator + "projects/" + projectId + "/" + image;
    }

    @JsonIgnore
    public String getCacheImagePath(long projectId) {
        return AppHelper.storageRoot().getAbsolutePath() + File.separator + "projects/" + projectId + "/" + image;
    }

    /**
     * Prefers the cache path when that file exists; otherwise falls back to a path under the app's
     * external files directory.
     */
    public String getImagePathAbs(long projectId) {
        File cacheFile = new File(getCacheImagePath(projectId));
        if (cacheFile.exists()) {
            return getCacheImagePath(projectId);
        }
        return this.getImageFilePath(projectId);
    }

    public String getImagePathAbs() {
        return this.imagePathAbs;
    }


    private String getImageFilePath(long projectId) {
        return AppUtils.context.getExternalFilesDir(null)
                + "/projects/"
                + projectId + "/"
                + image;
    }

    /**
     * Each call overwrites the previous snapshot.
     */
    public void save() {
        System.arraycopy(pos, 0, savePos, 0, pos.length);
        isSaved = true;
    }

    /**
     * The snapshot is consumed, so a second restore without a new save leaves pos unchanged.
     */
    public void restore() {
        if (isSaved) {
            System.arraycopy(savePos, 0, pos, 0, pos.length);
            isSaved = false;
        }
    }

    /**
     * The first call records x, y and the size as the base; later calls ignore any changes to
     * those fields and rescale from the base. Example: centerRectWidth 1000 and a 500-wide content
     * rect give scale 0.5, so originX 200 lands 100 past the rect offsets. pos is reallocated,
     * then rotated about the layer centre.
     */
    public void reset(float containerWidth, float containerHeight, float centerRectWidth, float centerRectHeight, float poseRate) {
        if (isFirst) {
            originX = x;
            originY = y;
            originWidth = width;
            originHeight = height;
            isFirst = false;
        }

        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        pos = new float[8];
        LayoutUtils.FloatRect containerRect = LayoutUtils.cropToFill(containerWidth, containerHeight, poseRate);
        LayoutUtils.FloatRect contentRect = LayoutUtils.cropToFill(containerRect.width, containerRect.height, centerRectWidth / centerRectHeight);

        float scale = contentRect.width / centerRectWidth;
        x = contentRect.x + containerRect.x + originX * scale;
        y = contentRect.y + containerRect.y + originY * scale;
        width = (int) (originWidth * scale);
        height = (int) (originHeight * scale);

        pos[0] = x;
        pos[1] = y + height;
        pos[2] = x + width;
        pos[3] = y + height;
        pos[4] = x;
        pos[5] = y;
        pos[6] = x + width;
        pos[7] = y;
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, (pos[0] + pos[2])/2, (pos[1] + pos[5])/2);
        matrix.mapPoints(pos);
    }

    /**
     * Rebuilds rotated corners from x, y and size, then stores the unrotated corners and their
     * centre; scalePos depends on both, so this must run first.
     */
    public void reset1(float viewWidth, float viewHeight, float widthThanHeight, float zoom) {
        pos[0] = x;
        pos[1] = y + height;
        pos[2] = x + width;
        pos[3] = y + height;
        pos[4] = x;
        pos[5] = y;
        pos[6] = x + width;
        pos[7] = y;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation, (pos[0] + pos[2])/2, (pos[1] + pos[5])/2);
        matrix.mapPoints(pos);
        originPos = getOriginPos();
        oriCenterPoint = getCenterPoint();
    }

    @JsonIgnore
    private PointF getCenterPoint() {
        return getRectFWithPoints(originPos).centerPoint();
    }

    /**
     * Crops the texture and the view to the GL aspect ratio, moves corners into view space by the
     * crop offset and scale vs, rotates about their centre, applies each non-null matrix relative
     * to the view crop origin, then divides back by vs and maps 0..1 to -1..1. pos itself ends up
     * holding those GL values.
     */
    public FloatBuffer getPositions(float viewWidth,
                                    float viewHeight,
                                    float openGLWidth,
                                    float openGLHeight,
                                    float textureWidth,
                                    float textureHeight,
                                    Matrix[] matrixs) {
        float rate = openGLWidth / (float) openGLHeight;
        LayoutUtils.FloatRect containerRect = LayoutUtils.cropToFill(textureWidth, textureHeight, rate);
        LayoutUtils.FloatRect contentRect = LayoutUtils.cropToFill(viewWidth, viewHeight, rate);

        float frameCenterWidth = containerRect.width;
        float frameCenterHeight = containerRect.height;

        pos[0] = x;
        pos[1] = y + height;
        pos[2] = x + width;
        pos[3] = y + height;
        pos[4] = x;
        pos[5] = y;
        pos[6] = x + width;
        pos[7] = y;
        // Example: a 1080x1920 view and a 2160x3840 frame give vs 0.5.
        float vs = Math.min(viewWidth / frameCenterWidth, viewHeight / frameCenterHeight);
        for (int i = 0; i < pos.length / 2; i++) {

            // 用containerRect的x,y算出实际要显示的位置
            pos[i * 2 + 0] = (pos[i * 2 + 0] - containerRect.x) * vs;
            pos[i * 2 + 1] = (pos[i * 2 + 1] - containerRect.y) * vs;
        }

        Matrix m = new Matrix();
        m.postRotate(rotation, (pos[0] + pos[2])/2, (pos[1] + pos[5])/2);
        if (matrixs != null) {
            m.postTranslate(contentRect.x, contentRect.y);
            for (int i = 0; i < matrixs.length; i++) {
                if (matrixs[i] == null) {
                    continue;
                }
                m.postConcat(matrixs[i]);
            }
            m.postTranslate(-contentRect.x, -contentRect.y);
        }
        m.mapPoints(pos);

        for (int i = 0; i < pos.length / 2; i++) {
            pos[i * 2 + 0] = LayoutUtils.mapRange(pos[i * 2 + 0] / vs / frameCenterWidth, 0, 1, -1, 1);
            pos[i * 2 + 1] = LayoutUtils.mapRange(pos[i * 2 + 1] / vs / frameCenterHeight, 0, 1, -1, 1);
        }

        if (positions == null) {
            positions = GLBufferUtils.createFloatBuffer(pos);
        }
        // Rewinding after put lets GL read from the first value.
        positions.put(pos).position(0);
        return positions;
    }

    public FloatBuffer putPosition(float[] pos) {
        if (positions == null) {
            positions = GLBufferUtils.createFloatBuffer(pos);
        } else {
            positions.position(0);
            positions.put(pos).position(0);
        }
        return positions;
    }

    @JsonIgnore
    public void scalePos(float zoom) {
        if (moveMatrix == null) {
            moveMatrix = new Matrix();
        }
        if (copyOrigin == null) {
            copyOrigin = new float[8];
        }

        if (oriCenterPoint == null) {
            oriCenterPoint = getCenterPoint();
        }
        moveMatrix.reset();
        moveMatrix.postScale(zoom, zoom, oriCenterPoint.x, oriCenterPoint.y);
        System.arraycopy(originPos, 0, copyOrigin, 0, originPos.length);
        moveMatrix.mapPoints(copyOrigin);
        pos = copyOrigin;
    }

    /**
     * Maps pos from 0..oWidth and 0..oHeight to -1..1 without changing pos. Example: oWidth 1000
     * and x 250 give -0.5.
     */
    public FloatBuffer getPos(int oWidth, int oHeight) {
        float[] ps = new float[8];

        for (int i = 0; i < pos.length / 2; i++) {
            ps[i * 2 + 0] = LayoutUtils.mapRange(pos[i * 2 + 0], 0, oWidth, -1, 1);
            ps[i * 2 + 1] = LayoutUtils.mapRange(pos[i * 2 + 1], 0, oHeight, -1, 1);
        }

        if (positions == null) {
            positions = GLBufferUtils.createFloatBuffer(ps);
        } else {
            positions.put(ps).position(0);
        }
        return positions;
    }

    /**
     * Builds the corners from x, y and size, so pos and rotation are not used; only matrix moves
     * them.
     */
    public FloatBuffer getPos(int oWidth, int oHeight, Matrix matrix) {
        float[] ps = new float[8];

        ps[0] = x;
        ps[1] =  y + height;
        ps[2] = x + width;
        ps[3] =  y + height;
        ps[4] = x;
        ps[5] =  y;
        ps[6] = x + width;
        ps[7] =  y;
        matrix.mapPoints(ps);
        for (int i = 0; i < pos.length / 2; i++) {
            ps[i * 2 + 0] = LayoutUtils.mapRange(ps[i * 2 + 0], 0, oWidth, -1, 1);
            ps[i * 2 + 1] = LayoutUtils.mapRange(ps[i * 2 + 1], 0, oHeight, -1, 1);
        }

        if (positions == null) {
            positions = GLBufferUtils.createFloatBuffer(ps);
        } else {
            positions.put(ps).position(0);
        }
        return positions;
    }

    /**
     * Maps pos relative to the centre-crop of imageRate inside oWidth by oHeight; points outside
     * that crop land outside -1..1.
     */
    public float[] getPosArr(float oWidth, float oHeight, float imageRate) {
        float[] ps = new float[8];
        LayoutUtils.FloatRect textureRect = LayoutUtils.cropToFill(oWidth, oHeight, imageRate);
        for (int i = 0; i < pos.length / 2; i++) {
            ps[i * 2 + 0] = LayoutUtils.mapRange(pos[i * 2 + 0], textureRect.x, textureRect.x + textureRect.width, -1, 1);
            ps[i * 2 + 1] = LayoutUtils.mapRange(pos[i * 2 + 1], textureRect.y, textureRect.y + textureRect.height, -1, 1);
        }
        return ps;
    }

    /**
     * Same mapping as getPosArr, written into the shared buffer.
     */
    public FloatBuffer getPos1(float oWidth, float oHeight, float imageRate) {
        float[] ps = new float[8];
        LayoutUtils.FloatRect textureRect = LayoutUtils.cropToFill(oWidth, oHeight, imageRate);
        for (int i = 0; i < pos.length / 2; i++) {
            ps[i * 2 + 0] = LayoutUtils.mapRange(pos[i * 2 + 0], textureRect.x, textureRect.x + textureRect.width, -1, 1);
            ps[i * 2 + 1] = LayoutUtils.mapRange(pos[i * 2 + 1], textureRect.y, textureRect.y + textureRect.height, -1, 1);
        }

        if (positions == null) {
            positions = GLBufferUtils.createFloatBuffer(ps);
        } else {
            positions.put(ps).position(0);
        }
        return positions;
    }

    public FloatBuffer getCoord() {
        return null;
    }

    /**
     * 解析 "{x,y}" 格式的坐标，接近0或1的值取整。
     */
    @JsonIgnore
    private PointD iOS2AndPPPP(String base) {
        base = base.replace("{", "");
        base = base.replace("}", "");
        String[] strs = base.split(",");
        if (strs.length != 2) {
            return null;
        }
        PointD PointD = new PointD();
        PointD.x = Double.parseDouble(strs[0]);
        PointD.y = Double.parseDouble(strs[1]);

        if (Math.abs(PointD.x) < 0.05) PointD.x = 0;
        if (Math.abs(PointD.y) < 0.05) PointD.y = 0;
        if (Math.abs(PointD.x - 1) < 0.05) PointD.x = 1;
        if (Math.abs(PointD.y - 1) < 0.05) PointD.y = 1;

        return PointD;
    }

    @JsonIgnore
    public static LayoutUtils.FloatRect getRectFWithPoints(float[] pos) {
        float left = pos[0];
        float top = pos[1];
        float right = pos[6];
        float bottom = pos[7];
        return new LayoutUtils.FloatRect(left, top, right - left, bottom - top);
    }

    /**
     * Returns a new unrotated corner array in the same order as pos.
     */
    public float[] getOriginPos() {
        float[] ps = new float[8];

        ps[0] = x;
        ps[1] =  y + height;
        ps[2] = x + width;
        ps[3] =  y + height;
        ps[4] = x;
        ps[5] =  y;
        ps[6] = x + width;
        ps[7] =  y;

        return ps;
    }

    @JsonIgnore
    public void releaseTexture() {
        // Resetting to -1 makes a second call a no-op; srcId is not released here.
        if (this.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = -1;
        }
    }

}
