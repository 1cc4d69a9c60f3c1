// Part of the local-server stand-in (LocalServer): stands in for the cartoon server's models
// (cartoon, age, blend) with plain image transforms.
package server;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Part of the local server (stands in for the cartoon server's models): plain image transforms of
 * the uploaded photo. cartoon = colour posterize plus dark edges; age = fade to a warm grey with
 * lifted shadows, by a percentage; blend = mix with a second photo. Frame sets are zips of
 * 0.jpg .. n-1.jpg. Every method returns null when the file is no picture ImageIO reads.
 */
final class ImageWork {

    private ImageWork() {
    }

    static BufferedImage read(File file) {
        try {
            BufferedImage img = ImageIO.read(file);
            if (img == null) {
                return null;
            }
            BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(img, 0, 0, null);
            g.dispose();
            return rgb;
        } catch (IOException e) {
            return null;
        }
    }

    /** tt (task type) picks the number of colour levels: 3 to 6. */
    static byte[] cartoon(File src, int tt) throws IOException {
        BufferedImage in = read(src);
        if (in == null) {
            return null;
        }
        int levels = 3 + Math.floorMod(tt, 4);
        int w = in.getWidth();
        int h = in.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int edge = Math.abs(luma(in, x + 1, y) - luma(in, x - 1, y)) + Math.abs(luma(in, x, y + 1) - luma(in, x, y - 1));
                int rgb = in.getRGB(x, y);
                int r = posterize((rgb >> 16) & 0xff, levels);
                int g = posterize((rgb >> 8) & 0xff, levels);
                int b = posterize(rgb & 0xff, levels);
                if (edge > 60) {
                    r = g = b = 20;
                }
                out.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        return jpeg(out);
    }

    static byte[] age(File src, int percent) throws IOException {
        BufferedImage in = read(src);
        return in == null ? null : jpeg(aged(in, percent));
    }

    static byte[] ageFrames(File src, int count) throws IOException {
        BufferedImage in = read(src);
        if (in == null) {
            return null;
        }
        BufferedImage[] frames = new BufferedImage[count];
        for (int i = 0; i < count; i++) {
            frames[i] = aged(in, i * 100 / (count - 1));
        }
        return zip(frames);
    }

    static byte[] blend(File src, File ref, int percent) throws IOException {
        BufferedImage a = read(src);
        BufferedImage b = read(ref);
        return a == null || b == null ? null : jpeg(mix(a, b, percent));
    }

    static byte[] blendFrames(File src, File ref, int count) throws IOException {
        BufferedImage a = read(src);
        BufferedImage b = read(ref);
        if (a == null || b == null) {
            return null;
        }
        BufferedImage[] frames = new BufferedImage[count];
        for (int i = 0; i < count; i++) {
            frames[i] = mix(a, b, i * 100 / (count - 1));
        }
        return zip(frames);
    }

    private static BufferedImage aged(BufferedImage in, int percent) {
        float t = Math.max(0, Math.min(100, percent)) / 100f;
        int w = in.getWidth();
        int h = in.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = in.getRGB(x, y);
                int r = (rgb >> 16) & 0xff;
                int g = (rgb >> 8) & 0xff;
                int b = rgb & 0xff;
                int grey = (r * 30 + g * 59 + b * 11) / 100;
                int lifted = (int) (grey * 0.8f + 40);
                r = lerp(r, Math.min(255, lifted + 12), t);
                g = lerp(g, lifted, t);
                b = lerp(b, Math.max(0, lifted - 10), t);
                out.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        return out;
    }

    private static BufferedImage mix(BufferedImage a, BufferedImage b, int percent) {
        float t = Math.max(0, Math.min(100, percent)) / 100f;
        int w = a.getWidth();
        int h = a.getHeight();
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = scaled.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(b, 0, 0, w, h, null);
        g2.dispose();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = a.getRGB(x, y);
                int q = scaled.getRGB(x, y);
                int r = lerp((p >> 16) & 0xff, (q >> 16) & 0xff, t);
                int g = lerp((p >> 8) & 0xff, (q >> 8) & 0xff, t);
                int bl = lerp(p & 0xff, q & 0xff, t);
                out.setRGB(x, y, (r << 16) | (g << 8) | bl);
            }
        }
        return out;
    }

    private static int luma(BufferedImage img, int x, int y) {
        x = Math.max(0, Math.min(img.getWidth() - 1, x));
        y = Math.max(0, Math.min(img.getHeight() - 1, y));
        int rgb = img.getRGB(x, y);
        return (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59 + (rgb & 0xff) * 11) / 100;
    }

    private static int posterize(int v, int levels) {
        int step = 255 / (levels - 1);
        return Math.min(255, Math.round(v / (float) step) * step);
    }

    private static int lerp(int a, int b, float t) {
        return Math.max(0, Math.min(255, Math.round(a + (b - a) * t)));
    }

    private static byte[] jpeg(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private static byte[] zip(BufferedImage[] frames) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < frames.length; i++) {
                zip.putNextEntry(new ZipEntry(i + ".jpg"));
                zip.write(jpeg(frames[i]));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
