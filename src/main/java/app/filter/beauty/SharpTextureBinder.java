/*
 * Runnable that attaches three texture ids to an EvenSharpFilter's extra samplers in slots 1 to 3.
 * PretioBeautyFilter queues it through runOnDraw with the sharp draw, and it uses the locations
 * found in postCompile.
 */
package app.filter.beauty;

public final class SharpTextureBinder implements Runnable {
    public final EvenSharpFilter target;
    public final int textureIdA;
    public final int textureIdB;
    public final int textureIdC;

    public SharpTextureBinder(EvenSharpFilter filter, int idA, int idB, int idC) {
        target = filter;
        textureIdA = idA;
        textureIdB = idB;
        textureIdC = idC;
    }

    @Override
    public void run() {
        target.addTexture(target.texture2Location, textureIdA, 1);
        target.addTexture(target.texture3Location, textureIdB, 2);
        target.addTexture(target.texture4Location, textureIdC, 3);
    }
}
