package app.gpu;

/** Deletes the renderer's image texture on the GL thread. */
public final class ReleaseImageTask implements Runnable {

    public final GlSurfaceRenderer renderer;

    public ReleaseImageTask(GlSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.deleteImage();
    }
}
