/*
 * Holds one saber stroke, with its curve end points, render parameters and trim offsets, and
 * builds glow and body meshes from them. The constructor seeds five zigzag points, and
 * addCurvePoint and transEndPointType edit the points and their control points. Each frame,
 * updateMeshData applies twinkle to the diffusion of both layers, derives their pixel half widths,
 * then builds one point list and two meshes from it.
 */
package com.garviria.filterset.saber.bean;

import com.garviria.filterset.saber.data.MeshData;
import com.garviria.filterset.saber.point.EndPoint;
import com.garviria.filterset.saber.sup.SaberCalculator;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/*
Saber数据
*/
public class SaberBean {
    private SaberParamBean params = new SaberParamBean();
    //记录画刀起始位置，用于裁剪
    private float startOffset = 0f;
    /**
     * Trim range passed to both mesh builds; the defaults 0 and 1 keep the whole stroke.
     */
    private float endOffset = 1f;
    private List<EndPoint> points = new ArrayList<>();

    @JsonIgnore
    public MeshData glowMesh;
    @JsonIgnore
    public MeshData bodyMesh;
    @JsonIgnore
    public float st2;     //像素宽
    @JsonIgnore
    public float st1;     //像素宽
    // {base diffusion, last written diffusion}
    @JsonIgnore
    private final float[] glowDiffusionState = {Float.NaN, Float.NaN};
    @JsonIgnore
    private final float[] bodyDiffusionState = {Float.NaN, Float.NaN};

    public SaberBean() {
        points.add(new EndPoint(0.2f, 0.3f));
        points.add(new EndPoint(0.35f, 0.7f));
        points.add(new EndPoint(0.5f, 0.3f));
        points.add(new EndPoint(0.65f, 0.7f));
        points.add(new EndPoint(0.8f, 0.3f));
    }

    /**
     * Returns init * (1 - intensity * w), where w is 0 for the first 30% of each cycle and then
     * rises as ((x - 0.3) / 0.7)^2 toward 1. With init 0.5, intensity 0.6 and phase 0.65, w is
     * 0.25 and the result is 0.425.
     */
    private float calcTwinkleDiffusion(long time, float initDiffusion, float twinkleIntensity, float twinkleVelocity) {
        //定时闪烁调制
        final float H = 2.02f;
        float diffusion;
        float t = H - twinkleVelocity;
        // A velocity of 2.02 or more leaves no positive period, so the phase stays 0 and the base
        // is returned unchanged.
        if(t <= 0) {
            t = 0f;
        } else {
            t = time / (H - twinkleVelocity);
        }
        float x = t - (float) Math.floor(t);
        if(x > 0.3f){
            diffusion = (float) Math.pow((x - 0.3f)/0.7f, 2);
        } else {
            diffusion = 0f;
        }
        diffusion = (1 - twinkleIntensity) * initDiffusion * diffusion + (1 - diffusion) * initDiffusion;
        return diffusion;
    }

    private float calcTwinkleDiffusion(long time, LineBean bean, float[] state) {
        // A value that differs from the last write was set from outside and becomes the new base.
        // Otherwise the stored base is kept so modulation does not compound: a base of 0.5 written
        // as 0.425 is still 0.5 on the next frame.
        if (bean.getDiffusion() != state[1]) state[0] = bean.getDiffusion();
        state[1] = calcTwinkleDiffusion(time, state[0], params.getTwinkleIntensity(), params.getTwinkleVelocity());
        return state[1];
    }

    public EndPoint addCurvePoint(float x, float y, int type) {
        EndPoint point = new EndPoint(x, y);

        EndPoint lastPoint = null;
        if(!points.isEmpty()) {
            lastPoint = points.get(points.size() - 1);
        }
        // Type 0 adds no control point, type 1 adds the one chosen by true, and type 2 or more
        // adds both. The neighbour is null when the list is empty.
        if (type > 0) {
            point.addControlPoint(lastPoint, null, true);
        }
        if (type > 1) {
            point.addControlPoint(lastPoint, null, false);
        }
        points.add(point);
        return point;
    }

    public int getControlCounts(int pointIndex) {
        return points.get(pointIndex).getControlCount();
    }

    public float getEndOffset() {
        return endOffset;
    }

    public SaberParamBean getParams() {
        return params;
    }

    public List<EndPoint> getPoints() {
        return points;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public void setEndOffset(float endOffset) {
        this.endOffset = endOffset;
    }

    public void setParams(SaberParamBean params) {
        this.params = params;
    }

    public void setPoints(List<EndPoint> points) {
        this.points = points;
    }

    public void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }

    public void transEndPointType(int pointIndex, int type) {
        EndPoint endPoint = points.get(pointIndex);

        int controlCount = endPoint.getControlCount();
        EndPoint lastPoint = null;
        EndPoint nextPoint = null;
        if(pointIndex > 0) lastPoint = points.get(pointIndex - 1);
        if(pointIndex < points.size() - 1) nextPoint = points.get(pointIndex + 1);
        // Case 0 clears both children, case 1 leaves exactly one control point, and any other type
        // ensures both exist.
        switch (type) {
            case 0:
                endPoint.prevChild = null;
                endPoint.postChild = null;
                break;
            case 1:
                if(controlCount == 0) {
                    endPoint.addControlPoint(lastPoint, nextPoint, true);
                } else {
                    endPoint.postChild = null;
                }
                break;
            default:
                if(controlCount == 0) {
                    endPoint.addControlPoint(lastPoint, nextPoint, true);
                }
                endPoint.addControlPoint(lastPoint, nextPoint, false);
                break;
        }
    }

    public void updateMeshData(long time, int texWidth, int texHeight) {
        int size = Math.min(texWidth, texHeight);

        LineBean bean = params.getGlow();
        bean.setDiffusion(calcTwinkleDiffusion(time, bean, glowDiffusionState));
        st1 = bean.getLineWidth() * 0.5f * size;
        bean = params.getBody();
        bean.setDiffusion(calcTwinkleDiffusion(time, bean, bodyDiffusionState));
        st2 = bean.getLineWidth() * 0.5f * size;

        List point3dList = SaberCalculator.genSaberMeshData(points, texWidth, texHeight);
        // With nothing to build from, the previous meshes stay in place, and they may still be
        // null.
        if(point3dList.isEmpty()) return;
        glowMesh = SaberCalculator.genSaberMeshData(point3dList, st1, startOffset, endOffset, false);
        bodyMesh = SaberCalculator.genSaberMeshData(point3dList, st2, startOffset, endOffset, false);
    }
}
