/*
 * Base for the passes here: it keeps vertex and fragment shader source and compiles the program
 * lazily on first draw. draw runs as a template: bind the program, workBeforeRendering, onDraw,
 * workAfterRendering, then unbind. Subclasses look up locations in initAttrs, which runs once
 * right after the program is created. changeSize stores the size used for the viewport and for
 * framebuffers passed to draw(fbo, texture). By default it only clears to white, with a
 * pass-through texture shader as the default source.
 */
package com.garviria.filterset.saber.shader;

import android.content.Context;
import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

import app.gl.FrameBufferObject;

public class HShaderImp implements HShader {

    private static final String VERTEX_SHADER = "\n" +
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            " \n" +
            "varying vec2 uTexCoord;\n" +
            " \n" +
            "void main() \n" +
            "{\n" +
            "   gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "   uTexCoord = aTexCoord;   \n" +
            "}";

    private static final String FRAGMENT_SHADER = "\n" +
            "precision mediump float;\n" +
            "varying vec2 uTexCoord;\n" +
            "uniform sampler2D uTexture0;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "  gl_FragColor = texture2D(uTexture0, uTexCoord);\n" +
            "}";

    private String vertexShader;
    private String fragShader;

    public HShaderImp() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public HShaderImp(String fragShader) {
        this(VERTEX_SHADER, fragShader);
    }

    public HShaderImp(String vertexShader, String fragShader) {
        this.vertexShader = vertexShader;
        this.fragShader = fragShader;
    }
    /**
     * 0 means not yet compiled or already released; initResIfNeeded and release both key off it.
     */
    protected int programId = 0;
    protected int outputWidth, outputHeight;

    public static String readTextFromAssets(Context context, String file) {
        // Loads the named shader through the asset reader of EncryptShaderUtil and turns CRLF into
        // LF.
        return EncryptShaderUtil.instance.getShaderStringFromAsset(file).replaceAll("\\r\\n", "\n");
    }

    @Override
    public void changeSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    @Override
    public void draw(int texture) {
        initResIfNeeded();
        GLES20.glUseProgram(programId);
        workBeforeRendering();
        onDraw(texture);
        workAfterRendering();
        GLES20.glUseProgram(0);
    }

    @Override
    public void draw(FrameBufferObject fbo, int texture) {
        // The framebuffer is set up with the size from the last changeSize; with no changeSize
        // both are 0.
        fbo.setup(outputWidth, outputHeight, false);
        draw(texture);
        fbo.bindFramebuffer();
    }

    public void clearScreenColor() {
        // Resets the viewport to the stored output size before clearing to opaque white.
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void clearScreenColor(float r, float g, float b, float a) {
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void initResIfNeeded() {
        if (programId == 0) {
            programId = GLBufferUtils.createProgram(vertexShader, fragShader);
            initAttrs();
        }
    }


    // override me
    public void initAttrs() {
    }

    public void workBeforeRendering() {
        // override me
    }

    /**
     * The default pass only clears; subclasses call super.onDraw to get that clear before drawing.
     */
    public void onDraw(int textureId) {
        clearScreenColor();
    }

    public void workAfterRendering() {
        // override me
    }

    @Override
    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            // Resetting to 0 lets a later draw rebuild the program from the current source.
            programId = 0;
        }
    }

    /**
     * 设置自定义片段着色器
     */
    public void setFragmentShader(String fragmentShader) {
        // Takes effect only when the program is next built, that is before the first draw or after
        // release, because initResIfNeeded compiles only while programId is 0.
        this.fragShader = fragmentShader;
    }
}
