/*
 * Pixel layouts, each tagged with a fixed numeric id from 1 to 5 that getId exposes.
 */
package image.pixelformat;

public enum PixelFormat {
    PIXEL_RGB(1),
    PIXEL_BGR(2),
    PIXEL_GRAY(3),
    PIXEL_RGBA(4),
    PIXEL_BGRA(5);

    private int id;

    PixelFormat(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
