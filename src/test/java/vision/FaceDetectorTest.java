package vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.imagedetect.ImageDetector;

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

    /** A drawn face: skin-coloured oval, two dark eyes and red lips, turned by degrees. */
    static Bitmap face(float degrees) {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 90, 140));
        canvas.rotate(degrees, 200, 210);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(new RectF(90, 70, 310, 350), paint);
        paint.setColor(Color.rgb(40, 30, 30));
        canvas.drawCircle(150, 170, 14, paint);
        canvas.drawCircle(250, 170, 14, paint);
        paint.setColor(Color.rgb(170, 40, 50));
        canvas.drawOval(new RectF(160, 260, 240, 282), paint);
        return bitmap;
    }

    static String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }
}
