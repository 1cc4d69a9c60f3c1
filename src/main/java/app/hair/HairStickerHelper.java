/*
 * Fits a hairstyle image onto a detected face as a movable sticker layer in a Project. One shared
 * instance holds the face landmarks, the face index and the rotation angle. createHairProject
 * builds a project with the photo as background and fills landmarks. addHairLayer reuses those
 * landmarks to swap the hair layer, so it needs an earlier createHairProject call or landmarks set
 * directly. Both methods decode the hair image, align two of its anchor points to two face
 * landmarks through calculateMatrix, and place the transformed bitmap.
 */
package app.hair;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;

import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.haircut.HairItem;

import app.fenvinia.AssetHelper;
import app.fenvinia.BitmapUtils;
import app.fenvinia.LayoutUtils;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.garviria.picsfeature.bean.layer.StickerLayer;

import app.geometry.PointUtil;
import vision.FaceDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class HairStickerHelper {

    /**
     * Shared instance created lazily by getInstance; its landmark, index and angle fields carry
     * state from createHairProject to later addHairLayer calls.
     */
    public static HairStickerHelper instance;

    /**
     * Selects which face's landmarks are read; raising it by one moves every landmark read 216
     * floats further into the array.
     */
    public int faceIndex = 0; //人脸索引
    public float rotationAngle = 0; //旋转角度

    //面部的特征点
    public float[] landmarks;
    public boolean needsRefresh;

    /**
     * Checks again inside the class lock so that two threads racing on the first call do not each
     * create a helper.
     */
    public static HairStickerHelper getInstance() {
        if (instance == null) {
            synchronized (HairStickerHelper.class) {
                if (instance == null) {
                    instance = new HairStickerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the items whose isFemale is false, in input order; an empty list gives an empty
     * result.
     */
    public static ArrayList filterMale(List<HairItem> hairs) {
        ArrayList maleHairs = new ArrayList();

        for (HairItem hairItem : hairs) {
            if (!hairItem.isFemale) {
                maleHairs.add(hairItem);
            }
        }

        return maleHairs;
    }

    /**
     * Counterpart of filterMale that keeps only the items flagged isFemale.
     */
    public static ArrayList filterFemale(List<HairItem> hairs) {
        ArrayList femaleHairs = new ArrayList();

        for (HairItem hairItem : hairs) {
            if (hairItem.isFemale) {
                femaleHairs.add(hairItem);
            }
        }

        return femaleHairs;
    }

    /**
     * Appends a translate, a scale and a rotate to matrix, all pivoting on headLeft, so the hair
     * anchor pair is carried onto the head anchor pair. Example: head (100,200)-(160,280) is 100
     * apart and hair (10,20)-(40,60) is 50 apart, so the matrix translates by (90,180) and scales
     * by 2 about (100,200); hairRight goes to (130,240) and then to (160,280), landing on
     * headRight before rotation. The two hair points must differ, or sourceLength is 0 and the
     * scale becomes infinite or NaN.
     */
    public static void calculateMatrix(Matrix matrix,
                                PointF headLeft,
                                PointF headRight,
                                PointF hairLeft,
                                PointF hairRight,
                                float rotationDegree) {
        //移动
        matrix.postTranslate(headLeft.x - hairLeft.x, headLeft.y - hairLeft.y);

        //缩放
        double targetLength = Math.sqrt((headLeft.x - headRight.x) * (headLeft.x - headRight.x) + (headLeft.y - headRight.y) * (headLeft.y - headRight.y));
        double sourceLength = Math.sqrt((hairLeft.x - hairRight.x) * (hairLeft.x - hairRight.x) + (hairLeft.y - hairRight.y) * (hairLeft.y - hairRight.y));
        float scaleFactor = (float) (targetLength / sourceLength);
        Log.d("HairStickerHelper", "calculateMatrix: scale = " + scaleFactor);
        // Scaling about headLeft keeps the left anchor, already moved onto the head, fixed in
        // place.
        matrix.postScale(scaleFactor, scaleFactor, headLeft.x, headLeft.y);

        //旋转
        matrix.postRotate(rotationDegree, headLeft.x, headLeft.y);
    }

    /**
     * Returns a two-layer project, with the photo first and the hair sticker second. Returns null
     * if the hair resource is missing or fails to decode, or if any step throws. A non-null
     * facePoints skips detection and is reused; null runs the detector on input. Either way the
     * points are stored in landmarks for later addHairLayer calls.
     */
    public final Project createHairProject(Bitmap input, float[] facePoints, HairItem hairItem) {
        try {
            int width = input.getWidth();
            int height = input.getHeight();
            Project project = new Project(width, height);

            //为Project添加背景图层
            project.addNewLayerFromBitmap(input, false, false);

            //使用相同的人脸特征数据
            if (facePoints != null) {
                landmarks = facePoints;
            }
            else {
                landmarks = FaceDetector.instance.detectLandmarks(input);
            }

            //取得发型的图片
            Bitmap hairBitmap;
            // A bundled asset takes priority; the local file path is tried only when the asset
            // cannot be opened.
            if (AssetHelper.canOpenAsset(App.instance, hairItem.getRelPath())) {
                hairBitmap = BitmapUtils.decodeAsset(hairItem.getRelPath());
            } else {
                String internalPath = hairItem.getLocalPath();
                if (new File(internalPath).exists()) {
                    hairBitmap = BitmapFactory.decodeFile(hairItem.getLocalPath());
                } else {
                    //缺少这个资源
                    return null;
                }
            }
            if(hairBitmap == null) return null;

            //将发型的特征点对齐到人头的特征点
            PointF leftCheekBone = new PointF(landmarks[faceIndex * 216 + 5 + hairItem.position[2] * 2],
                    landmarks[faceIndex * 216 + 5 + hairItem.position[2] * 2 + 1]);
            // position[2] and position[5] are landmark indices, each read as an x,y float pair at
            // faceIndex * 216 + 5 + index * 2; for example faceIndex 1 and index 10 read x at 241
            // and y at 242.
            PointF rightCheekBone = new PointF(landmarks[faceIndex * 216 + 5 + hairItem.position[5] * 2],
                    landmarks[faceIndex * 216 + 5 + hairItem.position[5] * 2 + 1]);

            //发型图片上的对应特征点
            PointF hairLeftChinBone = new PointF(hairItem.position[0], hairItem.position[1]);
            // position[0..1] and position[3..4] are the matching pixel coordinates on the hair
            // bitmap itself.
            PointF hairRightChinBone = new PointF(hairItem.position[3], hairItem.position[4]);

            Matrix matrix = new Matrix();
            ImageLayer hairLayer = new StickerLayer(); //头发图层

            //由发型图片四个角的坐标确定其边界，用于确定图层的位置
            float[] srcPoints = PointUtil.cornerPoints(hairBitmap.getWidth(), hairBitmap.getHeight());
            calculateMatrix(matrix, leftCheekBone, rightCheekBone, hairLeftChinBone, hairRightChinBone, rotationAngle);
            // The mapped corners show where the matrix puts the hair inside the photo. Their
            // center is kept because createBitmap below drops the translation and returns a bitmap
            // sized to the transformed bounds.
            matrix.mapPoints(srcPoints);
            PointF locationCenter = PointUtil.centerOf(srcPoints);

            Bitmap transformedBitmap = Bitmap.createBitmap(hairBitmap, 0, 0, hairBitmap.getWidth(), hairBitmap.getHeight(), matrix, true);
            hairLayer.changeImage(transformedBitmap, project.id, false);
            // Centering the new bitmap on the mapped corner center puts the translation back, so
            // the hair anchors land on the face landmarks.
            hairLayer.init(new LayoutUtils.FloatRect(locationCenter.x - transformedBitmap.getWidth() / 2f, locationCenter.y - transformedBitmap.getHeight() / 2f, transformedBitmap.getWidth(), transformedBitmap.getHeight()));
            BitmapUtils.recycle(transformedBitmap);
            hairLayer.canMove = true;
            hairLayer.isUserPicture = false; //在工程文件中标记非用户图片
            // Random 64-bit id taken from the low bits of a fresh UUID.
            hairLayer.id = UUID.randomUUID().getLeastSignificantBits();
            project.addLayer(hairLayer);
            BitmapUtils.recycle(hairBitmap);

            return project;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    /**
     * Replaces the hair layer of a project built by createHairProject and returns the new layer.
     * It reuses the stored landmarks, faceIndex and rotationAngle, and returns null on the same
     * failures as createHairProject.
     */
    public final StickerLayer addHairLayer(Project project, HairItem hairItem) {
        try {
            long startTime = System.currentTimeMillis();

            // Layer 0 is the background photo. Only the layer at index 1 is removed, so the
            // project ends with a single hair layer only if it held at most two layers before.
            if (project.layers.size() > 1) {
                project.layers.remove(1); //只保留一个发型图层
            }

            //取得发型的图片
            Bitmap hairBitmap;
            if (AssetHelper.canOpenAsset(App.instance, hairItem.getRelPath())) {
                hairBitmap = BitmapUtils.decodeAsset(hairItem.getRelPath());
            } else {
                String internalPath = hairItem.getLocalPath();
                if (new File(internalPath).exists()) {
                    hairBitmap = BitmapFactory.decodeFile(hairItem.getLocalPath());
                } else {
                    //缺少这个资源
                    return null;
                }
            }

            if(hairBitmap == null) return null;

            PointF leftCheekBone = new PointF(landmarks[faceIndex * 216 + 5 + hairItem.position[2] * 2],
                    landmarks[faceIndex * 216 + 5 + hairItem.position[2] * 2 + 1]);
            PointF rightCheekBone = new PointF(landmarks[faceIndex * 216 + 5 + hairItem.position[5] * 2],
                    landmarks[faceIndex * 216 + 5 + hairItem.position[5] * 2 + 1]);

            //发型图片上的对应特征点
            PointF hairLeftChinBone = new PointF(hairItem.position[0], hairItem.position[1]);
            PointF hairRightChinBone = new PointF(hairItem.position[3], hairItem.position[4]);

            Matrix matrix = new Matrix();
            StickerLayer hairLayer = new StickerLayer(); //头发图层

            //由发型图片四个角的坐标确定其边界，用于确定图层的位置
            float[] srcPoints = PointUtil.cornerPoints(hairBitmap.getWidth(), hairBitmap.getHeight());
            calculateMatrix(matrix, leftCheekBone, rightCheekBone, hairLeftChinBone, hairRightChinBone, rotationAngle);
            matrix.mapPoints(srcPoints);
            PointF locationCenter = PointUtil.centerOf(srcPoints);

            Bitmap transformedBitmap = Bitmap.createBitmap(hairBitmap, 0, 0, hairBitmap.getWidth(), hairBitmap.getHeight(), matrix, true);
            hairLayer.changeImage(transformedBitmap, project.id, false);
            hairLayer.init(new LayoutUtils.FloatRect(locationCenter.x - transformedBitmap.getWidth() / 2f, locationCenter.y - transformedBitmap.getHeight() / 2f, transformedBitmap.getWidth(), transformedBitmap.getHeight()));
            BitmapUtils.recycle(transformedBitmap);
            hairLayer.isUserPicture = false; //在工程文件中标记非用户图片
            hairLayer.canMove = true;
            hairLayer.id = UUID.randomUUID().getLeastSignificantBits();
            hairLayer.reset1(0,0,0,0);
            project.addLayer(hairLayer);
            BitmapUtils.recycle(hairBitmap);
            project.layers.get(0).reset1(0,0,0,0);

            long endTime = System.currentTimeMillis();
            // Logs the elapsed time in seconds; for example 1500 ms prints 1.5s.
            Log.d("应用发型", "-耗时" + (endTime - startTime) / 1000.f + "s");
            return hairLayer;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }
}
