/*
 * Crops a face out of a bitmap using its landmark points, and straightens it first when it is
 * tilted. cropFace drives the flow: getAlignedRect turns a FaceInfoBean's pupil and mouth-corner
 * landmarks into an axis-aligned box. A tilted image is rotated onto a larger canvas filled with a
 * scaled background, FaceDetector finds landmarks again on that canvas, and the new box is
 * cropped. When a FaceCropData is passed, saveCropWithEdge also writes a wider crop with a margin
 * to a raw cache file and records its size and margin there. getFaceRect and resizeTo512 are
 * separate helpers: one builds a box around the nose point from landmark distances, the other
 * letterboxes an image into 512 by 512.
 */
package app.facerecognition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

import app.fenvinia.BitmapUtils;
import app.fenvinia.BitmapUtils2;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import vision.FaceDetector;

/**
 * 人脸裁剪静态帮助类
 */
public final class FaceCropper {

    /**
     * 裁剪人脸，并且人脸摆正
     *
     * @return 裁剪后的人脸图片，图片不可用时返回 null
     */
    public static Bitmap cropFace(Bitmap bitmap, FaceInfoBean mStoredStartInfo,
                                           float scaleRatio, FaceCropData originCropData,
                                           int isCharacter
                                           ) {
        // A null face info returns the input bitmap without further checks. scaleRatio goes to
        // getAlignedRect as alignH. isCharacter above 1 makes the rotation path work on the
        // pre-cropped face box instead of the whole bitmap.
        Bitmap resultBitmap = bitmap;

        FaceInfoBean faceInfo = mStoredStartInfo;
        if (faceInfo == null) {
            return resultBitmap;
        }

        double yawAngle = faceInfo.getAngle();
        RectF targetRectF = getAlignedRect(faceInfo, scaleRatio);

        if (resultBitmap == null || resultBitmap.isRecycled()) {
            return null;
        }

        // Angles under 5 degrees either way skip rotation, and the box from the stored landmarks
        // is cropped straight from the input.
        if (Math.abs(yawAngle) < 5) {
            if (originCropData != null) {
                saveCropWithEdge(resultBitmap, originCropData, (int) targetRectF.left, (int) targetRectF.top, (int) targetRectF.width(), (int) targetRectF.height());
            }

            // Checked again after the edge crop is saved, so a recycled bitmap yields null instead
            // of being cropped.
            if (resultBitmap.isRecycled()) {
                return null;
            }

            resultBitmap = BitmapUtils.cropBitmap(resultBitmap, (int) targetRectF.left, (int) targetRectF.top, (int) targetRectF.width(), (int) targetRectF.height(), false);
            return resultBitmap;
        }

        Bitmap tempBmp = resultBitmap;
        // With isCharacter above 1, only the face box is rotated, so the canvas and the landmark
        // detection below work on a smaller image.
        if (isCharacter > 1){
            tempBmp = BitmapUtils.cropBitmap(resultBitmap, (int) targetRectF.left, (int) targetRectF.top, (int) targetRectF.width(), (int) targetRectF.height(), false);
        }

        // Absolute sine and cosine give the size of the rotated bounds whichever way the image
        // turns.
        double radian = Math.toRadians(yawAngle);
        double sin = Math.abs(Math.sin(radian));
        double cos = Math.abs(Math.cos(radian));

        Bitmap fixBitmap;
        Bitmap newOrigin;
        Bitmap background;
        //原图人脸先旋转
        try {

            // The copy drawn here is the one that gets rotated and recycled, which leaves tempBmp
            // intact for the fallback returns below.
            fixBitmap = Bitmap.createBitmap(tempBmp.getWidth(), tempBmp.getHeight(),
                    tempBmp.getConfig());
            new Canvas(fixBitmap).drawBitmap(tempBmp, 0, 0, null);
            // Rotates by the negated angle truncated toward zero, so 7.9 becomes -7 degrees. If
            // rotating runs out of memory, the unrotated copy is kept, and the copy is recycled
            // only when a new rotated bitmap replaced it.
            int degree = (int) -yawAngle;
            if (fixBitmap != null && degree % 360 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap rotatedBitmap = null;
                try {
                    rotatedBitmap = Bitmap.createBitmap(fixBitmap, 0, 0, fixBitmap.getWidth(),
                            fixBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (rotatedBitmap == null) {
                    rotatedBitmap = fixBitmap;
                }
                if (fixBitmap != rotatedBitmap) {
                    fixBitmap.recycle();
                }
                fixBitmap = rotatedBitmap;
            }

            // 能容纳旋转后图片的背景图
            int blackBoard_width = (int) (tempBmp.getWidth() * cos) + (int) (tempBmp.getHeight() * sin);
            // Each term is truncated separately: a 400 by 300 image at 30 degrees (cos 0.866, sin
            // 0.5) gives a width of 346 + 150 = 496 and a height of 259 + 200 = 459.
            int blackBoard_height = (int) (tempBmp.getHeight() * cos) + (int) (tempBmp.getWidth() * sin);

            newOrigin = Bitmap.createBitmap(blackBoard_width,blackBoard_height, Bitmap.Config.ARGB_8888);

            // The background is the source passed through BitmapUtils.downscale(100, ...) and
            // stretched to the canvas size.
            background = BitmapUtils.scaleBitmap(BitmapUtils.downscale(100, tempBmp), newOrigin.getWidth(), newOrigin.getHeight());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return tempBmp;
        }

        // The background is drawn first and freed as soon as it is on the canvas, so the rotated
        // image covers it wherever the image has pixels.
        Canvas newOriginCanvas = new Canvas(newOrigin);
        newOriginCanvas.drawBitmap(background, 0, 0, null);
        if (newOrigin != background && background != null) {
            background.recycle();
        }

        // createBitmap with a rotation matrix returns a bitmap sized to the rotated bounds, so
        // drawing it at the origin lines it up with the canvas computed above.
        newOriginCanvas.drawBitmap(fixBitmap, 0, 0, null);
        if (newOrigin != fixBitmap) {
            fixBitmap.recycle();
        }
        if (tempBmp.isRecycled()) {
            return null;
        }

        // Landmarks are detected afresh because the stored ones belong to the unrotated image. Ten
        // or fewer values counts as no face: the canvas is freed and the unrotated tempBmp is
        // returned.
        float[] temp2 = FaceDetector.instance.detectLandmarks(newOrigin);

        if (temp2.length <= 10) {
            newOrigin.recycle();
            return tempBmp;
        }
        List<FaceInfoBean> faceInfoBeans2 = FaceDetector.parseFaceInfos(false, temp2);

        // Only the first parsed face is used, and its box is computed with the same scaleRatio as
        // in the upright path.
        FaceInfoBean faceInfo2 = faceInfoBeans2.get(0);
        RectF onlyFaceRect2 = getAlignedRect(faceInfo2, scaleRatio);

        if (originCropData != null) {
            saveCropWithEdge(newOrigin, originCropData, (int) onlyFaceRect2.left, (int) onlyFaceRect2.top, (int) onlyFaceRect2.width(), (int) onlyFaceRect2.height());
        }
        resultBitmap = BitmapUtils.cropBitmap(newOrigin, (int) onlyFaceRect2.left, (int) onlyFaceRect2.top, (int) onlyFaceRect2.width(), (int) onlyFaceRect2.height(), true);

        return resultBitmap;
    }

    /**
     * Saves a crop of rbBitmap that extends the given box by one equal margin on every side. It
     * records the margin, the expanded size and the file path in originCropData. Nothing is
     * written or recorded when cropBitmap returns null.
     */
    public static void saveCropWithEdge(Bitmap rbBitmap, FaceCropData originCropData, int cropLeft, int cropTop, int cropWidth, int cropHeight) {
        //注意不能越界
        int edgeWidth = rbBitmap.getWidth();
        // Clamps the box into the bitmap. A negative left or top is raised to zero without
        // changing the width or height, and the width or height is cut so the box ends at the
        // edge.
        int edgeHeight = rbBitmap.getHeight();
        if (cropLeft < 0) {
            cropLeft = 0;
        }
        if (cropLeft + cropWidth > edgeWidth) {
            cropWidth = edgeWidth - cropLeft;
        }
        if (cropTop < 0) {
            cropTop = 0;
        }
        if (cropTop + cropHeight > edgeHeight) {
            cropHeight = edgeHeight - cropTop;
        }


        int rightSpace = edgeWidth - cropLeft - cropWidth;
        int bottomSpace = edgeHeight - cropTop - cropHeight;

        // The margin is the smallest of the four gaps and half the box width, so the expanded crop
        // stays inside the bitmap. A 1000 by 800 bitmap with a box at left 300, top 200, width
        // 400, height 300 has gaps 300, 200, 300, 300 and a half width of 200, so the margin is
        // 200. The crop then becomes left 100, top 0, width 800, height 700.
        int[] spaces = new int[]{cropLeft, cropTop, rightSpace, bottomSpace, (int) (0.5f * cropWidth)};
        // Despite its name, this loop keeps the minimum of the five values.
        int maxSafeSpace = spaces[0];
        for (int i = 1; i < spaces.length; i++) {
            if (maxSafeSpace > spaces[i]) {
                maxSafeSpace = spaces[i];
            }
        }

        cropLeft -= maxSafeSpace;
        cropTop -= maxSafeSpace;
        cropWidth += 2 * maxSafeSpace;
        cropHeight += 2 * maxSafeSpace;
        Bitmap cropWithEdgeBitmap = BitmapUtils.cropBitmap(rbBitmap, cropLeft, cropTop, cropWidth, cropHeight, false);
        if (cropWithEdgeBitmap != null) {
            originCropData.cropEdge = maxSafeSpace;
            // The recorded cropEdge has a floor of a tenth of the bitmap width, so it can exceed
            // the margin actually cut: with a bitmap 1000 wide and a margin of 40, it is stored as
            // 100.
            if (originCropData.cropEdge < rbBitmap.getWidth() * 0.1) {
                originCropData.cropEdge = (int) (0.1 * rbBitmap.getWidth());
            }
            originCropData.width = cropWidth;
            originCropData.height = cropHeight;
            // The stored width and height are the expanded crop size. The temporary crop is
            // recycled after saving unless cropBitmap returned rbBitmap itself.
            originCropData.cropWithEdgePath = BitmapUtils2.getCachePath("crop_edge") + ".raw";
            BitmapUtils2.saveRawBitmap(cropWithEdgeBitmap, originCropData.cropWithEdgePath);
            if (cropWithEdgeBitmap != rbBitmap) {
                cropWithEdgeBitmap.recycle();
            }
        }
    }

    /**
     * A null bean gives an empty rect, and is21 returns the bean's own rect. Otherwise the box is
     * anchored on a nose point and sized from vertical landmark distances, with landmarks read as
     * interleaved x,y pairs, so index 2k is point k's x.
     */
    public static RectF getFaceRect(FaceInfoBean mCurrFaceInfo, boolean is21) {

        if (mCurrFaceInfo == null) {
            return new RectF(0,0,0,0);
        }
        if (is21) {
            return mCurrFaceInfo.getRectF();
        }

        RectF rectF = new RectF();
        // In the 106-point layout the code uses point 43 as the nose tip, point 16 as the brow and
        // points 84 and 100 as the cheeks, reading only the y values of the last three.
        if (mCurrFaceInfo.getDetect106()) {
            float noseTipX = mCurrFaceInfo.getLandmark()[86];
            float noseTipY = mCurrFaceInfo.getLandmark()[87];

            PointF leftBrow = new PointF(mCurrFaceInfo.getLandmark()[32], mCurrFaceInfo.getLandmark()[33]);
            float heightDelta = leftBrow.y - noseTipY;

            PointF leftCheek = new PointF(mCurrFaceInfo.getLandmark()[168], mCurrFaceInfo.getLandmark()[169]);
            PointF rightCheek = new PointF(mCurrFaceInfo.getLandmark()[200], mCurrFaceInfo.getLandmark()[201]);
            float cheekY = (leftCheek.y + rightCheek.y) / 2;
            float heightDelta1 = cheekY - noseTipY;
            // The cheek-to-nose drop is divided by 0.618, then scaled by 1.1 for the half width
            // and 1.2 for the half height. heightDelta, which is brow y minus nose y, is added
            // with 20 to give the height.
            heightDelta1 = heightDelta1 / 0.618f;

            float faceRectHalfWidth = heightDelta1 * 1.1f;
            float faceRectHalfHeight = heightDelta1 * 1.2f;

            float faceRectWidth = faceRectHalfWidth + faceRectHalfWidth;
            float faceRectHeight = heightDelta + 20f + faceRectHalfHeight;

            // 宽高不一致时，把差值的一半补到较小一边的偏移上
            if (faceRectWidth >= faceRectHeight) {
                faceRectHalfHeight += (faceRectWidth - faceRectHeight) / 2f;
            } else {
                faceRectHalfWidth += (faceRectHeight - faceRectWidth) / 2f;
            }

            // Only the offsets change, never the width or height. With a scaled drop of 100 and a
            // heightDelta of -40, the width is 220 and the height 100, and the half height rises
            // from 120 to 180, so the box runs from 180 to 80 above the nose tip.
            float faceRectLeft = noseTipX - faceRectHalfWidth;
            float faceRectTop = noseTipY - faceRectHalfHeight;
            rectF.set(faceRectLeft, faceRectTop, faceRectWidth + faceRectLeft, faceRectHeight + faceRectTop);
        } else {
            // In the 72-point layout the nose point is the midpoint of points 47 and 56, the brow
            // is point 6 and the cheeks are points 58 and 62. The box is square: its side is the
            // smaller of the width and height the other branch would compute, and it is centred on
            // the nose point.
            float noseTipX = (mCurrFaceInfo.getLandmark()[94] + mCurrFaceInfo.getLandmark()[112]) / 2;
            float noseTipY = (mCurrFaceInfo.getLandmark()[95] + mCurrFaceInfo.getLandmark()[113]) / 2;

            PointF leftBrow = new PointF(mCurrFaceInfo.getLandmark()[12], mCurrFaceInfo.getLandmark()[13]);
            float heightDelta = leftBrow.y - noseTipY;

            PointF leftCheek = new PointF(mCurrFaceInfo.getLandmark()[58 * 2], mCurrFaceInfo.getLandmark()[58 * 2 + 1]);
            PointF rightCheek = new PointF(mCurrFaceInfo.getLandmark()[62 * 2], mCurrFaceInfo.getLandmark()[62 * 2 + 1]);
            float cheekY = (leftCheek.y + rightCheek.y) / 2;
            float heightDelta1 = cheekY - noseTipY;
            heightDelta1 = heightDelta1 / 0.618f;

            float faceRectHalfWidth = heightDelta1 * 1.1f;

            float faceRectSize = Math.min(faceRectHalfWidth + faceRectHalfWidth, heightDelta1 * 1.2f + (heightDelta + 20f));

            float faceRectHalfSize = faceRectSize / 2f;
            float faceRectLeft = noseTipX - faceRectHalfSize;
            float faceRectTop = noseTipY - faceRectHalfSize;

            rectF.set(faceRectLeft, faceRectTop, faceRectLeft + faceRectSize, faceRectSize + faceRectTop);
        }


        return rectF;
    }

    /**
     * Builds a square that follows the face's roll, then returns its axis-aligned bounds. The side
     * direction is the eye vector plus the eye-to-mouth vector turned a quarter turn, so for an
     * upright face both point the same way. The half side is the larger of twice the pupil
     * distance and 1.8 times the eye-to-mouth distance.
     */
    public static RectF getAlignedRect(FaceInfoBean faceInfo, float alignH) {

        if (faceInfo == null) {
            return new RectF(0,0,0,0);
        }
        // Pupils and mouth corners: points 21/38 and 58/62 of the 72-point layout are 104/105
        // and 84/90 of the 106-point layout.
        boolean d106 = faceInfo.getDetect106();
        int pupilL = d106 ? 104 : 21, pupilR = d106 ? 105 : 38, mouthL = d106 ? 84 : 58, mouthR = d106 ? 90 : 62;
        PointF point0 = new PointF(faceInfo.getLandmark()[pupilL * 2], faceInfo.getLandmark()[pupilL * 2 + 1]);
        PointF point38 = new PointF(faceInfo.getLandmark()[pupilR * 2], faceInfo.getLandmark()[pupilR * 2 + 1]);
        PointF pointCenter = new PointF((point0.x + point38.x) / 2, (point0.y + point38.y) / 2);
        PointF p0_38 = new PointF(point38.x - point0.x, point38.y - point0.y);


        PointF point58 = new PointF(faceInfo.getLandmark()[mouthL * 2], faceInfo.getLandmark()[mouthL * 2 + 1]);
        PointF point62 = new PointF(faceInfo.getLandmark()[mouthR * 2], faceInfo.getLandmark()[mouthR * 2 + 1]);
        PointF pointCenter2 = new PointF((point58.x + point62.x) / 2, (point58.y + point62.y) / 2);
        PointF p28_58 = new PointF(pointCenter2.x - pointCenter.x, pointCenter2.y - pointCenter.y);

        PointF verticalVertorResult = new PointF(p0_38.x + p28_58.y, p0_38.y - p28_58.x);
        float verticalVertorResultLength = (float) length(verticalVertorResult);
        verticalVertorResult.x /= verticalVertorResultLength;
        verticalVertorResult.y /= verticalVertorResultLength;

        float newRectLength = Math.max((float) length(p0_38) * 2f, (float) length(p28_58) * 1.8f);
        verticalVertorResult.x *= newRectLength;
        verticalVertorResult.y *= newRectLength;
        verticalVertorResult.x *= 1f;
        verticalVertorResult.y *= 1f;

        // Example: pupils at (100,300) and (160,300) with mouth corners at (110,380) and (150,380)
        // give an eye centre of (130,300), an eye vector of (60,0) and an eye-to-mouth vector of
        // (0,80). That makes the direction (1,0), the half side max(120,144) = 144 and the centre
        // (130,308).
        PointF newRectCenter = new PointF(pointCenter.x + 0.1f * p28_58.x, pointCenter.y + 0.1f * p28_58.y);


        // p12 is the direction turned a quarter turn, so the four points are the corners of a
        // square of side 288 in the example, spanning x from -14 to 274 and y from 164 to 452.
        PointF p12 = new PointF(-1 * verticalVertorResult.y, 1 * verticalVertorResult.x);

        PointF point1 = new PointF(newRectCenter.x - verticalVertorResult.x - p12.x, newRectCenter.y - verticalVertorResult.y - p12.y);
        PointF point2 = new PointF(newRectCenter.x - verticalVertorResult.x + p12.x, newRectCenter.y - verticalVertorResult.y + p12.y);
        PointF point3 = new PointF(newRectCenter.x + verticalVertorResult.x + p12.x, newRectCenter.y + verticalVertorResult.y + p12.y);
        PointF point4 = new PointF(newRectCenter.x + verticalVertorResult.x - p12.x, newRectCenter.y + verticalVertorResult.y - p12.y);

        Math.max((int) ((float) length(verticalVertorResult) * 2f * 0.1), 3);

        PointF[] vector = new PointF[]{point1, point2, point3, point4};


        float leftBottomMostX = point1.x;
        for (int i = 1; i < vector.length; i++) {
            leftBottomMostX = Math.min(vector[i].x, leftBottomMostX);
        }
        PointF[] vector1 = new PointF[]{point1, point2, point3, point4};


        float leftBottomMostY = point1.y;
        for (int i = 1; i < vector1.length; i++) {
            leftBottomMostY = Math.min(vector1[i].y, leftBottomMostY);
        }

        PointF[] vector2 = new PointF[]{point1, point2, point3, point4};


        float rightTopMostX = point1.x;
        for (int i = 1; i < vector2.length; i++) {
            rightTopMostX = Math.max(vector2[i].x, rightTopMostX);
        }
        PointF[] vector3 = new PointF[]{point1, point2, point3, point4};


        float rightTopMostY = point1.y;
        for (int i = 1; i < vector3.length; i++) {
            rightTopMostY = Math.max(vector3[i].y, rightTopMostY);
        }

        int topResult, leftResult;
        int rightResult, bottomResult;

        // The low sides are floored and the high sides ceiled so the integer box covers the whole
        // square, which can reach past the image edges.
        leftResult = (int) Math.floor(leftBottomMostX);
        topResult = (int) Math.floor(leftBottomMostY);
        rightResult = (int) Math.ceil(rightTopMostX);
        bottomResult = (int) Math.ceil(rightTopMostY);

        //按 alignH 比例向上加高，左右各加宽一半
        if (Math.abs(alignH) > 0.00001) {
            // In the example (height 288, alignH 0.2), 57.6 is added, giving top 106, left -42 and
            // right 302. If the new top would be negative, the added height becomes the old top,
            // so the top lands at 0 and each side widens by half the old top.
            float addHeiht = (bottomResult - topResult) * alignH;
            int tempTop = (int) (topResult - addHeiht);
            if (tempTop < 0) {
                addHeiht = topResult;
                tempTop = 0;
            }
            float halfAddHeight = addHeiht / 2f;
            leftResult = (int) (leftResult - halfAddHeight);
            rightResult = (int) (rightResult + halfAddHeight);
            topResult = tempTop;
        }


        RectF rectF2 = new RectF();
        rectF2.set(leftResult, topResult, rightResult, bottomResult);

        return rectF2;
    }

    /**
     * Letterboxes bm into a new 512 by 512 ARGB_8888 bitmap. A downscaled, stretched copy fills
     * the square, then bm is drawn scaled so its longer side is 512 and centred along the shorter
     * side. A recycled input or any Throwable gives null, and bm itself is not recycled.
     */
    public static Bitmap resizeTo512(Bitmap bm){
        if (bm.isRecycled()){
            return null;
        }
            Bitmap useBitmap = null;
            try {
                useBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                Canvas useBitmapCanvas = new Canvas(useBitmap);

                Bitmap background = BitmapUtils.scaleBitmap(BitmapUtils.downscale(100, bm), useBitmap.getWidth(), useBitmap.getHeight());
                if (background != null) {
                    useBitmapCanvas.drawBitmap(background, 0, 0, null);
                    background.recycle();
                }


                // For a 1024 by 768 input the scale is 0.5 and the ratio 1.333, so the image is
                // drawn 512 by 384 and shifted down by (512 - 384) / 2 = 64; a portrait image is
                // shifted right instead.
                int maxAxis = Math.max(bm.getWidth(), bm.getHeight());
                float ratio = (float) bm.getWidth() / bm.getHeight();
                float targetSize = 512;
                float powerScale = targetSize / maxAxis;
                Matrix matrix = new Matrix();
                matrix.postScale(powerScale, powerScale, 0, 0);

                if (ratio >= 1) {
                    matrix.postTranslate(0, (targetSize - targetSize / ratio) / 2f);
                } else {
                    matrix.postTranslate((targetSize - ratio * targetSize) / 2f, 0);
                }

                useBitmapCanvas.drawBitmap(bm, matrix, new Paint());


            } catch (Throwable throwable) {
                throwable.printStackTrace();
                if (useBitmap != null && !useBitmap.isRecycled()) {
                    useBitmap.recycle();
                }
                return null;
            }

            return useBitmap;
    }

    /**
     * Treats the point as a vector from the origin. It supplies the eye and eye-to-mouth distances
     * and the normalising length in getAlignedRect.
     */
    public static double length(PointF facePoint) {
        return Math.sqrt(Math.pow(facePoint.x, 2) + Math.pow(facePoint.y, 2));
    }
}
