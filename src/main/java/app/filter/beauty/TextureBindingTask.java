/*
 * Runnable that attaches two texture ids to a filter's extra samplers in slots 1 and 2. Mode 0
 * treats the filter as a SpotFilter; any other mode treats it as a NasolabialShaderFilter and uses
 * its fine and mask locations.
 */
package app.filter.beauty;

import app.filter.nasolabial.NasolabialShaderFilter;

import com.alrilin.gl.filters.base.SizedFilter;

public final class TextureBindingTask implements Runnable {
    public final int mode;
    public final SizedFilter filter;
    public final int texture1Id;
    public final int texture2Id;

    public TextureBindingTask(SizedFilter filter, int idA, int idB, int mode) {
        this.mode = mode;
        this.filter = filter;
        texture1Id = idA;
        texture2Id = idB;
    }

    @Override
    public void run() {
        // The filter's actual type must match the mode, since the cast otherwise fails with
        // ClassCastException.
        switch (mode) {
            case 0:
                addSpotTextures((SpotFilter) filter, texture1Id, texture2Id);
                break;
            default:
                addNasoTextures((NasolabialShaderFilter) filter, texture1Id, texture2Id);
                break;
        }
    }

    private static void addSpotTextures(SpotFilter filter, int textureIdA, int textureIdB) {
        filter.addTexture(filter.texture2Location, textureIdA, 1);
        filter.addTexture(filter.texture3Location, textureIdB, 2);
    }

    private static void addNasoTextures(NasolabialShaderFilter filter, int textureIdA, int textureIdB) {
        filter.addTexture(filter.fineTextureLocation, textureIdA, 1);
        filter.addTexture(filter.maskTextureLocation, textureIdB, 2);
    }
}
