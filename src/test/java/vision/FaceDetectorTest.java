package vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.imagedetect.ImageDetector;

import com.calvinia.face.app.feature.album.AlbumFixture;
import com.welnolix.perfectme.bean.FaceInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

/** The face rules the album, "+" album and face recognition (J06-J08) rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceDetectorTest {

    /**
     * The album's check before upload, on saved photos. BitmapFactory.decodeFile under native
     * graphics needs surefire's argLine to hold --add-opens java.base/java.io=ALL-UNNAMED.
     */
    @Test
    public void aSavedPhotoWithAFacePassesNoiseAndMissingFilesDoNot() throws Exception {
        assertTrue(ImageDetector.instance.checkImage(save(face(0), "face.jpg")));
        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        assertFalse(ImageDetector.instance.checkImage(save(noise, "noise.jpg")));
        assertFalse(ImageDetector.instance.checkImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath()));
        assertFalse(ImageDetector.instance.checkImage(null));
    }

    @Test
    public void faceBoxAndTiltComeFromTheLandmarksInBothLayouts() {
        float[] upright = FaceDetector.instance.detectLandmarks(face(0));
        assertEquals(1f, upright[0], 0f);
        FaceInfoBean face = (FaceInfoBean) FaceDetector.parseFaceInfos(true, upright).get(0);
        RectF box = face.getRectF();
        assertTrue(box.toString(), box.left < 150 && box.right > 250 && box.top < 170 && box.bottom > 270);
        assertTrue(box.toString(), box.left > 60 && box.right < 340);
        assertEquals(0f, face.getAngle(), 5f);

        float[] tilted = FaceDetector.instance.detectLandmarks(face(8));
        List<?> faces106 = FaceDetector.parseFaceInfos(true, tilted);
        List<?> faces72 = FaceDetector.parseFaceInfos(false, tilted);
        assertEquals(8f, ((FaceInfoBean) faces106.get(0)).getAngle(), 5f);
        assertEquals(144, ((FaceInfoBean) faces72.get(0)).getLandmark().length);
        assertEquals(((FaceInfoBean) faces106.get(0)).getAngle(), ((FaceInfoBean) faces72.get(0)).getAngle(), 0.01f);

        assertEquals(0, FaceDetector.parseFaceInfos(true, new float[1]).size());
    }

    /**
     * Faces with hair from 200 to 1200 px, on a light and a dark background: the stand-in reads the
     * bytes the app makes with copyPixelsToBuffer in the order this host gives them, and finds the
     * pupils where they are drawn.
     */
    @Test
    public void facesWithHairAreFoundFrom200To1200PxOnLightAndDark() {
        for (int size : new int[]{200, 239, 600, 1200}) {
            for (int background : new int[]{AlbumFixture.LIGHT, AlbumFixture.DARK}) {
                Bitmap photo = AlbumFixture.face(size, size * 5 / 4, background, background == AlbumFixture.LIGHT, 0);
                float[] found = FaceDetector.instance.detectLandmarks(photo);
                String at = size + " px on " + Integer.toHexString(background);
                assertEquals(at, 1f, found[0], 0f);
                float s = size / 400f;
                // Points 104 and 105 of the first face, drawn at (153, 193) and (247, 193) of 400.
                assertEquals(at, 153 * s, found[5 + 2 * 104], 12 * s);
                assertEquals(at, size / 8f + 193 * s, found[6 + 2 * 104], 12 * s);
                assertEquals(at, 247 * s, found[5 + 2 * 105], 12 * s);
            }
        }
    }

    /** A drawn face with hair on the light background, turned by degrees. */
    static Bitmap face(float degrees) {
        return AlbumFixture.face(400, 400, AlbumFixture.LIGHT, false, degrees);
    }

    static String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }
}
