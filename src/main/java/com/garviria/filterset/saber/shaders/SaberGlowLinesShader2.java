/*
 * Renders a triangle mesh of glowing strips into a frame buffer. The vertex shader maps pixel
 * positions to clip space, and the fragment shader shades each fragment by its distance across the
 * strip. Thickness, diffusion, power and the two colors are kept in fields through the setters and
 * are uploaded as uniforms only inside drawOnMesh, so setter calls take effect on the next draw.
 * drawOnMesh reads the locations found by initAttrs, so those lookups have to run first.
 */
package com.garviria.filterset.saber.shaders;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import com.garviria.filterset.saber.data.MeshData;
import com.garviria.filterset.saber.shader.HShaderImp;

import app.gl.FrameBufferObject;

/**
 * Description: 在刀光网格上绘制发光线条（光晕 / 主体）。网格顶点为像素坐标，posTran 给出输出宽高；
 * 纹理坐标 v 横跨线宽（0 与 1 为两边，0.5 为中心）。
 **/
public class SaberGlowLinesShader2 extends HShaderImp {

    /**
     * Dividing by uPosTran.xy and then applying *2-1 maps 0..width to -1..1. With 1080x1920,
     * vertex (540, 960) lands at (0, 0) and (1080, 1920) lands at (1, 1).
     */
    private static final String VERTEX_SHADER = "\n" +
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "uniform vec3 uPosTran;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    vec2 pos = aPosition / uPosTran.xy * 2.0 - 1.0;\n" +
            "    gl_Position = vec4(pos, uPosTran.z, 1.0);\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}";

    /**
     * Worked case with thickness 20, diffusion 0.25, power 0.5 and v 0.45: d = 0.1 and px = 2, so
     * core = 1 - smoothstep(0, 5, 2) = 0.648. glow = 0.9 cubed = 0.729, and alpha takes the larger
     * value, 0.729. The max(..., 1.0) keeps the smoothstep edge at least one pixel wide, and the
     * output color is premultiplied by alpha.
     */
    private static final String FRAGMENT_SHADER = "\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform float uThickness;\n" +
            "uniform float uDiffusion;\n" +
            "uniform float uPower;\n" +
            "uniform vec4 uShineColor;\n" +
            "uniform vec4 uDiffuseColor;\n" +
            "void main() {\n" +
            "    // 0 at the centre line, 1 at the edge\n" +
            "    float d = abs(vTexCoord.y * 2.0 - 1.0);\n" +
            "    float px = d * uThickness;\n" +
            "    // bright core: its width in pixels grows with the diffusion\n" +
            "    float core = 1.0 - smoothstep(0.0, max(uThickness * uDiffusion, 1.0), px);\n" +
            "    // glow falls off toward the edge, steeper with a higher power\n" +
            "    float glow = pow(clamp(1.0 - d, 0.0, 1.0), 1.0 + max(uPower, 0.0) * 4.0);\n" +
            "    vec3 color = mix(uDiffuseColor.rgb, uShineColor.rgb, core);\n" +
            "    float alpha = max(glow, core);\n" +
            "    gl_FragColor = vec4(color * alpha, alpha);\n" +
            "}";

    private float[] posTran = {1f, 1f, 0f};
    /**
     * With thickness left at 0, px is 0 everywhere, so core is 1 and the whole strip gets the
     * shine color at full alpha.
     */
    private float thickness;
    private float diffusion;
    private float power;
    private int shineColor = Color.WHITE;
    private int diffuseColor = Color.BLUE;

    private int positionLoc, texCoordLoc, posTranLoc, thicknessLoc, diffusionLoc, powerLoc, shineLoc, diffuseLoc;

    public SaberGlowLinesShader2(Context context) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void initAttrs() {
        positionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
        posTranLoc = GLES20.glGetUniformLocation(programId, "uPosTran");
        thicknessLoc = GLES20.glGetUniformLocation(programId, "uThickness");
        diffusionLoc = GLES20.glGetUniformLocation(programId, "uDiffusion");
        powerLoc = GLES20.glGetUniformLocation(programId, "uPower");
        shineLoc = GLES20.glGetUniformLocation(programId, "uShineColor");
        diffuseLoc = GLES20.glGetUniformLocation(programId, "uDiffuseColor");
    }

    /**
     * Clears fbo to transparent and draws the mesh into it; an empty mesh leaves it clear.
     */
    public void drawOnMesh(FrameBufferObject fbo, MeshData mesh) {
        initResIfNeeded();
        fbo.setup(outputWidth, outputHeight, false);
        clearScreenColor(0f, 0f, 0f, 0f);
        // Only indexBuffer is checked here. Past this point, vertexBuffer and texCoordBuffer are
        // read directly, so a mesh with indices is expected to carry both.
        if (mesh != null && mesh.indexBuffer != null && mesh.getIndexCount() > 0) {
            GLES20.glUseProgram(programId);
            GLES20.glUniform3fv(posTranLoc, 1, posTran, 0);
            GLES20.glUniform1f(thicknessLoc, thickness);
            GLES20.glUniform1f(diffusionLoc, diffusion);
            GLES20.glUniform1f(powerLoc, power);
            setColor(shineLoc, shineColor);
            setColor(diffuseLoc, diffuseColor);
            // Client-side arrays are read from the buffer's current position, so each buffer is
            // rewound before being handed to GL. The stride of 2 * 4 bytes means two 4-byte floats
            // per vertex.
            mesh.vertexBuffer.position(0);
            GLES20.glEnableVertexAttribArray(positionLoc);
            GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.vertexBuffer);
            mesh.texCoordBuffer.position(0);
            GLES20.glEnableVertexAttribArray(texCoordLoc);
            GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.texCoordBuffer);
            GLES20.glEnable(GLES20.GL_BLEND);
            // ONE and ONE_MINUS_SRC_ALPHA composite the premultiplied output, so overlapping
            // triangles stack as "over" without counting alpha twice.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            mesh.indexBuffer.position(0);
            // 32-bit indices need an OpenGL ES 3.0 context.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(), GLES20.GL_UNSIGNED_INT, mesh.indexBuffer);
            // Blending, the attribute arrays and the program are reset so that later passes on the
            // same context start from default state.
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDisableVertexAttribArray(positionLoc);
            GLES20.glDisableVertexAttribArray(texCoordLoc);
            GLES20.glUseProgram(0);
        }
        fbo.bindFramebuffer();
    }

    private static void setColor(int location, int color) {
        // Splits a packed ARGB int into floats from 0 to 1. Color.BLUE becomes (0, 0, 1, 1).
        GLES20.glUniform4f(location, Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, Color.alpha(color) / 255f);
    }

    /** Output width and height in pixels, and the depth of the lines. */
    public void setPosTran(float[] posTran) {
        // The array is kept by reference, so later edits by the caller show up on the next draw.
        // glUniform3fv reads its first three elements.
        this.posTran = posTran;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setDiffusion(float diffusion) {
        this.diffusion = diffusion;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public void setShineColor(int shineColor) {
        this.shineColor = shineColor;
    }

    public void setDiffuseColor(int diffuseColor) {
        this.diffuseColor = diffuseColor;
    }
}
