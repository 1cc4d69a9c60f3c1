/*
 * A BlendFilter whose shader has a float uniform named mixturePercent. After the program is built,
 * it looks up that uniform and uploads the stored percent to it once initialization is done.
 */
package blend;

import android.opengl.GLES20;

import app.filter.BlendFilter;

public class MixturePercentFilter extends BlendFilter {

    public int mixtureLocation;
    public final float maxPercent;
    public float mixturePercent; // 份量

    public MixturePercentFilter(String shader, float percent) {
        super(shader);
        // Multiplying by 1.0F keeps the value, so mixturePercent starts equal to maxPercent.
        mixturePercent = 1.0F * percent;
        maxPercent = percent;
    }

    @Override
    public final void onInit() {
        super.onInit();
        // 叠加的份额
        mixtureLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // This uses the location found in onInit, so onInit must run before this call.
        setFloat(mixtureLocation, mixturePercent);
    }
}
