/*
 * One-direction Gaussian blur pass: the shader gets the texture size and a texel offset of radius
 * over width for a horizontal pass or radius over height for a vertical one, with the other axis
 * set to 0. Uniform updates are queued through runOnDraw rather than set at once, using locations
 * found in postCompile.
 */
package blur;

import android.opengl.GLES20;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public class GaussianBlurFilter extends SizedFilter {

public GaussianBlurFilter (boolean horizontal) {
      this (horizontal,
            ShaderAssets.load ("akaf/pretio/blur/gaussian_blur_hv_vs.glsl"),
            ShaderAssets.load ("akaf/pretio/blur/gaussian_blur_hv_fs.glsl"));
   }

   public GaussianBlurFilter (boolean horizontal, String vertexShader, String fragmentShader) {
      super (vertexShader, fragmentShader);
      this.horizontal = horizontal;
   }

   public final boolean horizontal;

   public int sizeLocation = -1;
   public int texelWidthLocation = -1;
   public int texelHeightLocation = -1;

   public float radius;

   /**
    * Only the other axis is zeroed, so the pass's own axis keeps its offset.
    */
   private void clearOffset () {
      if (horizontal) {
         GLES20.glUniform1f (texelHeightLocation, 0F);
      } else {
         GLES20.glUniform1f (texelWidthLocation, 0F);
      }
   }

   public final void applyTexelOffset () {
      if (horizontal) {
         // E.g. radius 3 on a 300-wide texture gives 0.01; a zero size skips the update.
         if (width > 0) GLES20.glUniform1f (texelWidthLocation, radius / width);
      } else {
         if (height > 0) GLES20.glUniform1f (texelHeightLocation, radius / height);
      }
   }

   public final void setRadius (final float value) {
      radius = value;
      runOnDraw (this::applyTexelOffset);
   }

   @Override
   public final void onCompiled () {
      super.onCompiled ();
      runOnDraw (this::clearOffset);
   }

   @Override
   public final void onSizeChange (final int newWidth, final int newHeight) {
      super.onSizeChange (newWidth, newHeight);
      // Kind 0 of GlDispatchTask uploads the new size to u_Size and reapplies the texel offset.
      runOnDraw (new GlDispatchTask (this, newWidth, newHeight,0));
   }

   @Override
   public final void postCompile () {
      super.postCompile ();
      sizeLocation = getUniformLocation ("u_Size");
      texelWidthLocation = getUniformLocation ("texelWidthOffset");
      texelHeightLocation = getUniformLocation ("texelHeightOffset");
   }
}
