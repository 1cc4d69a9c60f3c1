/*
 * Fragment shader filter read from assets with three extra texture inputs. Each location is -1
 * until postCompile looks it up after the shader compiles, and FilterTextureTask later binds
 * textures to them.
 */
package app.filter3;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public final class MatteFilter extends SizedFilter {
    
    public int textureLocation1 = -1;
    public int textureLocation2 = -1;
    public int textureLocation3 = -1;
    
    public MatteFilter() {
        super(ShaderAssets.readShader("akaf/pretio/matte/matte_fs.glsl"));
    }
    
    @Override
    public void postCompile() {
        super.postCompile();
        this.textureLocation1 = getUniformLocation("u_Texture1");
        this.textureLocation2 = getUniformLocation("u_Texture2");
        this.textureLocation3 = getUniformLocation("u_Texture3");
    }
    
}
