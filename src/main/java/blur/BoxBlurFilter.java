/*
 * Box blur whose fragment shader is chosen by type and whose horizontal and vertical offsets, kept
 * in pixels, reach the shader as fractions of the texture size. Uniform locations are looked up in
 * postCompile, then the offsets are pushed in onCompiled, on each size change and from the
 * setters.
 */
package blur;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SecondTextureFilter;

public final class BoxBlurFilter extends SecondTextureFilter {
   public int widthOffsetLocation = -1;
   public int heightOffsetLocation = -1;
   public float horizontalOffset;
   public float verticalOffset;

   public BoxBlurFilter (int type) {
      // Type 0 selects box_blur, 1 selects box_blur2, and any other value the alpha variant.
      super (ShaderAssets.load ("akaf/pretio/blur/box_blur_vs.glsl"),
            ShaderAssets.load (
                  type == 0 ? "akaf/pretio/blur/box_blur_fs.glsl" :
                        type == 1 ? "akaf/pretio/blur/box_blur2_fs.glsl" :
                              "akaf/pretio/blur/box_blur_alpha_fs.glsl"));
   }

   public final void setHorizontalOffset (float value) {
      horizontalOffset = value;
      // A pixel offset becomes a texture-coordinate fraction, e.g. 2 pixels on a 400-wide texture
      // gives 0.005.
      setFloat (widthOffsetLocation, horizontalOffset / width);
   }

   public final void setVerticalOffset (float value) {
      verticalOffset = value;
      setFloat (heightOffsetLocation, verticalOffset / height);
   }

   @Override
   public final void onCompiled () {
      super.onCompiled ();
      setFloats (widthOffsetLocation, width > 0 ? horizontalOffset / width : 0F,
            heightOffsetLocation, height > 0 ? verticalOffset / height : 0F);
   }

   @Override
   public final void onSizeChange (final int newWidth, final int newHeight) {
      super.onSizeChange (newWidth, newHeight);
      final float f1 = horizontalOffset / newWidth;
      final float f2 = verticalOffset / newHeight;
      setFloats (widthOffsetLocation, f1, heightOffsetLocation, f2);
   }

   @Override
   public final void postCompile () {
      super.postCompile ();
      widthOffsetLocation = getUniformLocation ("texBlurWidthOffset");
      heightOffsetLocation = getUniformLocation ("texBlurHeightOffset");
   }
}
