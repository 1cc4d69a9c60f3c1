/*
 * Wraps one OpenGL ES 2.0 shader program and the fixed steps to draw a full quad with it. init
 * runs preCompile, compiles unless the filter is a container, then postCompile and onCompiled;
 * draw runs glUseProgram, preDrawInit, vertex setup, texture binding, preDraw, the draw call,
 * postDraw and unbind. destroy deletes the program between preDestroy, onDestroy and postDestroy,
 * and subclasses hook in by overriding the no-op methods. All GLES calls need a GL context current
 * on the calling thread.
 */
package com.alrilin.gl.filters.base;

import android.opengl.GLES20;

import app.gl.FrameBufferObject;
import app.util3.ShaderAssets;
import shader.ShaderSource;
import app.gl.GlUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class GlFilter {

    private static final String TAG = "Filter";
    /**
     * Holds the shader sources until compile, which drops them afterwards.
     */
    private ShaderSource compiler;
    private int programId = 0;
    /**
     * -1 marks a location not looked up or not found, matching what GL returns for unknown names.
     */
    protected int locVertex = -1, locCoord = -1, locTex = -1;
    /**
     * Names looked up in the compiled program; they match the default shaders, so a custom shader
     * using other names must change these before init.
     */
    protected String idTex = "inputImageTexture", idPos = "position", idCoord = "inputTextureCoordinate";
    protected int textureType = GLES20.GL_TEXTURE_2D;
    /**
     * initialized keeps init from running twice; filterValid gates draw.
     */
    private boolean initialized, filterValid;
    /**
     * When set by preCompile, init skips compile and treats the filter as valid.
     */
    protected boolean container;
    /**
     * init checks this after postCompile, so an override of postCompile must set it, usually by
     * calling super.
     */
    protected boolean postCompileExecuted;

    /**
     * Default shaders pass the vertex position through and sample inputImageTexture at the xy of
     * the texture coordinate, drawing the input unchanged.
     */
    public GlFilter() {
        this(
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n\nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}"
        );
    }

    public GlFilter(String fs) {
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n\nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}", fs);
    }

    public GlFilter(String vs, String fs) {
        compiler = new ShaderSource(
                vs, fs
        );
    }

    /**
     * Any exception from program creation is swallowed and leaves programId at 0, so the method
     * returns false and the filter stays invalid. The source is dropped either way.
     */
    private boolean compile() {
        try {
            programId = ShaderAssets.createProgram(compiler.vertexSource, compiler.fragmentSource);
        } catch (Throwable th) {
        }
        compiler = null;
        if (!(programId > 0)) {
            return false;
        }
        locTex = GLES20.glGetUniformLocation(programId, idTex);
        locVertex = GLES20.glGetAttribLocation(programId, idPos);
        locCoord = GLES20.glGetAttribLocation(programId, idCoord);
        return true;
    }

    /**
     * Parameter order is coord then vertices; draw passes its second argument as coord. Positions
     * are read as 4 floats per vertex (16-byte stride), coordinates as 2 floats (8-byte stride).
     * Rewinding to 0 matters because GL reads from the buffer's current position; the Buffer cast
     * keeps the call bound to Buffer.position.
     */
    public void bindBuffer(FloatBuffer coord, FloatBuffer vertice) {
        ((Buffer) vertice).position(0);
        GLES20.glVertexAttribPointer(locVertex, 4, GLES20.GL_FLOAT, false, 16, vertice);
        GLES20.glEnableVertexAttribArray(locVertex);

        ((Buffer) coord).position(0);
        GLES20.glVertexAttribPointer(locCoord, 2, GLES20.GL_FLOAT, false, 8, coord);
        GLES20.glEnableVertexAttribArray(locCoord);
    }

    /**
     * 填充 frameBuffer 到当前 OpenGl 的 frameBuffer 对象中
     */
    public void bindFrameBuffer(FrameBufferObject fbObj, int width, int height) {
        fbObj.setup(width, height, false);
        GlUtils.setViewport(width, height);
    }

    /**
     * Id 0 is skipped, leaving whatever texture is bound; otherwise the texture goes on unit 0 and
     * the sampler uniform is pointed at unit 0.
     */
    public void bindTex(int k2) {
        if (k2 != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureType, k2);
            GLES20.glUniform1i(locTex, 0);
        }
    }

    /**
     * initialized is not cleared, so a later init returns at once and the filter stays invalid.
     * glIsProgram guards the delete when no program was ever created.
     */
    public final void destroy() {
        preDestroy();
        filterValid = false;
        if (GLES20.glIsProgram(programId)) {
            GLES20.glDeleteProgram(programId);
        }
        onDestroy();
        programId = 0;
        locVertex = -1;
        locCoord = -1;
        postDestroy();
    }

    /**
     * Returns -1 without drawing when invalid; otherwise returns the input id k, since the output
     * goes into whatever frame buffer is bound, not into a new texture.
     */
    public int draw(int k, FloatBuffer floatBuffer2, FloatBuffer floatBuffer3) {
        if (!filterValid) {
            return -1;
        }
        GLES20.glUseProgram(programId);
        preDrawInit();
        bindBuffer(floatBuffer2, floatBuffer3);
        bindTex(k);
        preDraw();
        drawElement();
        postDraw();
        unbind();
        return k;
    }

    /**
     * Four vertices as a triangle fan form one quad from the bound arrays.
     */
    public void drawElement() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

    public int getAttribLocation(String key) {
        return GLES20.glGetAttribLocation(programId, key);
    }

    public int getProgramId() {
        return programId;
    }

    public int getUniformLocation(String key) {
        return GLES20.glGetUniformLocation(programId, key);
    }

    /**
     * Returns this cast to the caller's type without a check. filterValid is set only after
     * postCompile, so postCompile overrides still see the filter as invalid, while onCompiled sees
     * the final value.
     */
    public final <T extends GlFilter> T init() {
        if (initialized) {
            return (T) this;
        }
        preCompile();
        boolean valid = container || compile();
        postCompile();
        // A missing postCompileExecuted only prints a stack trace; init carries on.
        if (!postCompileExecuted) {
            new RuntimeException("!postCompileExecuted").printStackTrace();
        }
        filterValid = valid;
        onCompiled();
        initialized = true;
        return (T) this;
    }

    public boolean isFilterValid() {
        return filterValid;
    }

    public void onCompiled() {
    }

    public void onDestroy() {
    }

    public void postCompile() {
        postCompileExecuted = true;
    }

    public void postDestroy() {
    }

    public void postDraw() {
    }

    public void preCompile() {
    }

    public void preDestroy() {
    }

    public void preDraw() {
    }

    public void preDrawInit() {
    }

    public void setFilterValid() {
        filterValid = true;
    }

    /**
     * Leaves no program in use and no attribute arrays enabled, so the next filter starts from a
     * neutral state.
     */
    public void unbind() {
        GLES20.glDisableVertexAttribArray(locVertex);
        GLES20.glDisableVertexAttribArray(locCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Returns the buffer's texture id after calling its bindFramebuffer, the same steps as
     * FilterGroup2.nextTextureId without advancing any index.
     */
    public int unbindFrameBuffer(FrameBufferObject fbObj) {
        int textureId = fbObj.getTexture();
        fbObj.bindFramebuffer();
        return textureId;
    }
}
