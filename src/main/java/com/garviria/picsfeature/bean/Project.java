/*
 * Holds one editing project: a canvas size, an id that names its storage folder, and a list of
 * layers whose order is the draw order, with the first at the bottom. Constructors start a project
 * blank, from one bitmap, or from a template, and the add methods put more layers in the list.
 * getProjectBitmap composites the layers offscreen with OpenGL ES, and saveResultImage writes that
 * render to a new file under the project folder. @JsonIgnore keeps the derived getters and the
 * result path out of Jackson's JSON.
 */
package com.garviria.picsfeature.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AppHelper;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.garviria.picsfeature.bean.layer.PaintLayer;
import com.garviria.picsfeature.bean.layer.StickerLayer;
import com.garviria.picsfeature.bean.layer.TextLayer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.android.play.core.assetpacks.OffscreenEgl;

import app.gl.BlendFilter;
import app.gl.FrameBufferObject;
import app.gl.TextureProgram;
import template.TemplateInfo;
import template.TemplateLayer;
import app.fenvinia.BitmapUtils;
import app.fenvinia.LayoutUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * 工程文件
 */
public final class Project implements Serializable, Cloneable {
    /** 原始工程最大尺寸 */
    public final static int MAX_SIZE = 1920;
    /**
     * Canvas size in pixels: added layers are laid out to this rectangle, and the render target
     * matches it.
     */
    public int width;
    public int height;
    public ArrayList<ImageLayer> layers;
    /**
     * The low 64 bits of a random UUID, which may be negative; it names the folder under the
     * storage root and is passed to each layer to resolve its image file.
     */
    public long id;

    // 生成的结果图
    @JsonIgnore
    private String resultImagePath = null;

    /**
     * Leaves layers null and id 0 until the fields are set; isEmptyLayer treats null layers as
     * empty.
     */
    public Project() {
    }

    public Project(int width, int height) {
        this.id = UUID.randomUUID().getLeastSignificantBits();
        this.width = width;
        this.height = height;
        this.layers = new ArrayList<>();
    }

    @JsonIgnore
    public Project(Bitmap inputImage) {
        this.id = UUID.randomUUID().getLeastSignificantBits();
        // With a null bitmap the project keeps its new id but has zero size and null layers.
        if (inputImage == null) {
            return;
        }
        this.width = inputImage.getWidth();
        this.height = inputImage.getHeight();
        this.layers = new ArrayList<>();
        ImageLayer layer = new ImageLayer();
        layer.changeImage(inputImage, id, false);
        layer.init(new LayoutUtils.FloatRect(0, 0, width, height));
        this.layers.add(layer);
    }

    @JsonIgnore
    public Project(@NonNull TemplateInfo templateInfo, String templateFolderPath) {
        this.id = UUID.randomUUID().getLeastSignificantBits();
        // The canvas size is the rectangle LayoutUtils.centerOrFit returns for the template size
        // against the 1920 limit, cut to whole pixels by the casts.
        LayoutUtils.FloatRect bound = LayoutUtils.centerOrFit(
                MAX_SIZE, MAX_SIZE, templateInfo.width, templateInfo.height
        );
        this.width = (int) bound.width;
        this.height = (int) bound.height;
        this.layers = new ArrayList<>();

        for (TemplateLayer layerInfo : templateInfo.templateLayers) {
            ImageLayer layer = null;
            // Type 1 gives a named sticker, 2 a text layer filled from the template's extra info,
            // 3 a doodle layer and 4 a brushes layer. Type 0 and any other value give an unnamed
            // sticker with layerType 0, so isSticker is true only for type 1.
            switch (layerInfo.type) {
                case 1: {
                    StickerLayer layer1 = new StickerLayer(id, layerInfo.getImagePath(templateFolderPath));
                    layer = layer1;
                    layer1.stickerName = "stickerName";
                    layer.layerType = 1;
                } break;
                case 2: {
                    TextLayer layer2 = new TextLayer(id, layerInfo.getImagePath(templateFolderPath));
                    layer = layer2;
                    layer2.initExtra(layerInfo.extra);
                    layer.layerType = 2;
                } break;
                case 3: {
                    PaintLayer layer1 = new PaintLayer(id, layerInfo.getImagePath(templateFolderPath), PaintLayer.PaintType.DOODLE);
                    layer = layer1;
                    layer.layerType = 3;
                } break;
                case 4: {
                    PaintLayer layer1 = new PaintLayer(id, layerInfo.getImagePath(templateFolderPath), PaintLayer.PaintType.BRUSHES);
                    layer = layer1;
                    layer.layerType = 4;
                } break;
                case 0:
                default: {
                    layer = new StickerLayer(id, layerInfo.getImagePath(templateFolderPath));
                    layer.layerType = 0;
                }
            }

            layers.add(layer);
        }
    }

    @JsonIgnore
    public void addLayer(ImageLayer layer) {
        layers.add(layer);
    }

    /**
     * Inserts at index and shifts later layers up; ArrayList throws IndexOutOfBoundsException for
     * a negative index or one above size.
     */
    @JsonIgnore
    public void addLayer(ImageLayer layer, int index) {
        layers.add(index, layer);
    }

    /**
     * Creates a layer that spans the whole canvas, gives it its own random id and appends it on
     * top. The bitmap goes through changeCacheImage, while addNewLayerFromPath loads a file
     * through changeImage.
     */
    @JsonIgnore
    public ImageLayer addNewLayerFromBitmap(Bitmap bitmap, boolean isUserPicture, boolean canMove) {
        ImageLayer userLayer = new ImageLayer();
        userLayer.changeCacheImage(bitmap, id);
        userLayer.init(new LayoutUtils.FloatRect(0, 0, width, height));
        userLayer.isUserPicture = isUserPicture;
        userLayer.canMove = canMove;
        userLayer.id = UUID.randomUUID().getLeastSignificantBits();
        layers.add(userLayer);
        return userLayer;
    }

    @JsonIgnore
    public ImageLayer addNewLayerFromPath(String filename, boolean isUserPicture, boolean canMove) {
        ImageLayer userLayer = new ImageLayer();
        userLayer.changeImage(false, filename, id);
        userLayer.init(new LayoutUtils.FloatRect(0, 0, width, height));
        userLayer.isUserPicture = isUserPicture;
        userLayer.canMove = canMove;
        userLayer.id = UUID.randomUUID().getLeastSignificantBits();
        layers.add(userLayer);
        return userLayer;
    }

    /**
     * super.clone copies the size, id and result path, so the copy shares this project's storage
     * folder. The list is then rebuilt from each layer's clone, so list changes on the copy leave
     * this project's list alone.
     */
    @Override
    @JsonIgnore
    @NonNull
    public Project clone() {
        Project clone = null;
        try {
            clone = (Project) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        clone.layers = new ArrayList<>();
        for (ImageLayer layer : layers) {
            // Deep Copy
            clone.layers.add(layer.clone());
        }
        return clone;
    }

    /**
     * Each call makes a new name from System.nanoTime inside the project folder; for example, id
     * 42 and time 1000 give <root>/42/1000.png.
     */
    @JsonIgnore
    /**
     * 获取缓存图路径
     */
    public String getCacheImagePath() {
        return AppHelper.storageRoot().getAbsolutePath() + File.separator + id
                + "/" + System.nanoTime() + ".png";
    }

    /**
     * Builds a path of the same form as getCacheImagePath: a fresh nanoTime name under the project
     * folder.
     */
    @JsonIgnore
    /**
     * 获取永久图路径
     */
    public String getFileImagePath() {
        return AppHelper.storageRoot().getAbsolutePath() + File.separator + id
                + "/" + System.nanoTime() + ".png";
    }

    @JsonIgnore
    public String getInfoPath() {
        return getRootPath() + File.separator + "info.json";
    }

    /**
     * Composites every layer into one width×height bitmap in an offscreen GL context. Returns null
     * if any step throws, and the finally block releases whatever GL objects were created.
     */
    @JsonIgnore
    public Bitmap getProjectBitmap() {
        OffscreenEgl gl = null;
        FrameBufferObject[] fboPair = new FrameBufferObject[2];
        FrameBufferObject layerFbo = null;
        TextureProgram texProgram = null;
        try {
            // GL Env
            gl = new OffscreenEgl();
            gl.create(width, height);

            fboPair[0] = new FrameBufferObject();
            fboPair[1] = new FrameBufferObject();
            // Once cleared below, fboPair[0] is the empty starting composite; fboPair[1] is first
            // set up in the loop.
            fboPair[0].setup(width, height, false);

            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            int outTexture = fboPair[0].bindAndGetTexture();

            layerFbo = new FrameBufferObject();
            texProgram = new TextureProgram();
            // Tells which member of fboPair holds the current composite.
            int fboIdx = 0;

            for (ImageLayer layer : layers) {
                // A layer whose file is missing or cannot be decoded is skipped and does not fail
                // the render.
                Bitmap imageBitmap = BitmapFactory.decodeFile(layer.getImagePath(id));
                if (imageBitmap == null) continue;
                int layerTexture = GLBufferUtils.createTexture(imageBitmap);
                imageBitmap.recycle();

                layerFbo.setup(width, height, false);
                // The viewport is the layer's box, so the image is drawn at the layer's position
                // and size inside the full-canvas FBO; x and y are truncated to ints.
                GLES20.glViewport((int) layer.x, (int) layer.y, layer.width, layer.height);
                // draw first layer (no opacity and blend mode)
                texProgram.draw(null, null, GLBufferUtils.texCoordBuffer, layerTexture, true);

                // opacity + blend
                int currentLayerTexture = layerFbo.bindAndGetTexture();
                BlendFilter blendFilter = new BlendFilter(layer.blend.blendMode);

                // ping pong framebuffers
                fboIdx = (fboIdx + 1) % 2;
                // The blend reads the old composite and writes into the other FBO, so no texture
                // is sampled while it is being rendered to. fboIdx runs 1, 0, 1 for the first,
                // second and third drawn layers.
                fboPair[fboIdx].setup(width, height, false);
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // draw
                blendFilter.draw(layer.opacity, outTexture, currentLayerTexture);
                // The blend took the layer's opacity, the composite so far and the layer texture,
                // so outTexture now has this layer on top of all earlier ones.
                outTexture = fboPair[fboIdx].bindAndGetTexture();

                blendFilter.release();
            }

            // When no layer could be drawn, this reads back the transparent starting canvas.
            Bitmap res = GLBufferUtils.textureToBitmap(outTexture, width, height);

            return res;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Release errors are only printed, so they never replace the value being returned.
            try {
                if (fboPair[0] != null) fboPair[0].release();
                if (fboPair[1] != null) fboPair[1].release();
                if (layerFbo != null) layerFbo.release();
                if (texProgram != null) texProgram.release();
                if (gl != null) {
                    gl.releaseSurface();
                    gl.release();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @JsonIgnore
    public String getResultImagePath() {
        return resultImagePath;
    }

    @JsonIgnore
    public String getRootPath() {
        return AppHelper.storageRoot().getAbsolutePath() + File.separator + id;
    }

    /**
     * Returns the first layer in list order that is flagged isUserPicture, or null if none is.
     */
    @JsonIgnore
    public ImageLayer getUserLayer() {
        for (ImageLayer layer : layers) {
            if (layer.isUserPicture) {
                return layer;
            }
        }
        return null;
    }

    @JsonIgnore
    public Bitmap getUserLayerBitmap() {
        ImageLayer layer = getUserLayer();
        if (layer != null) {
            try {
                // decodeFile returns null for a missing or unreadable file.
                return BitmapFactory.decodeFile(layer.getImagePath(id));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @JsonIgnore
    public String getUserLayerImagePath() {
        ImageLayer layer = getUserLayer();
        return layer != null ? layer.getImagePath(id) : null;
    }

    @JsonIgnore
    public boolean hasBlend() {
        // A single layer never counts as blended: one layer with a non-NORMAL mode still gives
        // false.
        if (layers != null && layers.size() > 1) {
            for (ImageLayer layer : layers) {
                if (layer.blend.blendMode != BlendFilter.BlendMode.NORMAL) {
                    return true;
                }
            }
        }
        return false;
    }

    @JsonIgnore
    public boolean isEmptyLayer() {
        return layers == null || layers.isEmpty();
    }

    @JsonIgnore
    public String saveResultImage() {
        // The path is stored before rendering, so it stays set even when rendering fails; the
        // method returns it only if a bitmap was produced and passed to saveBitmap.
        this.resultImagePath = getCacheImagePath();
        Bitmap result = getProjectBitmap();
        if (result != null) {
            BitmapUtils.saveBitmap(result, resultImagePath);
            return resultImagePath;
        }
        return null;
    }

    @JsonIgnore
    public float whRatio() {
        // The 1f forces float division, so 1920×1080 gives about 1.778; a height of 0 gives
        // infinity or NaN, not an exception.
        return width * 1f / height;
    }
}
