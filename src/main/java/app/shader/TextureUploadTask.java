package app.shader;

// Binds the two extra textures of the merge filter to texture units 1 and 2
public final class TextureUploadTask implements Runnable {
    /**
     * These ids are bound as given; the task does not create or delete the textures.
     */
    public final int firstTextureId, secondTextureId;
    public final BlurMaskMergeFilter filter;

    /**
     * The filter is kept by reference, so its uniform locations are read when run() executes, not
     * here.
     */
    public TextureUploadTask(BlurMaskMergeFilter filter, int firstTextureId, int secondTextureId) {
        this.filter = filter;
        this.firstTextureId = firstTextureId;
        this.secondTextureId = secondTextureId;
    }

    @Override
    public final void run() {
        BlurMaskMergeFilter f = filter;
        f.addTexture(f.texture2Location, firstTextureId, 1);
        f.addTexture(f.texture3Location, secondTextureId, 2);
    }
}
