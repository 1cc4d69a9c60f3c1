/*
 * An anchor point on a line that can carry up to two control points, one before it and one after
 * it. addControlPoint places a new control point a short fixed distance from the anchor. It picks
 * the direction from the neighbouring anchors and stores the point on the prev or post side. A
 * child points back to its parent only after linkToChildren runs, because the parent field is not
 * serialized and copies do not set it. Equality and hashing include both children.
 */
package com.garviria.filterset.saber.point;

import com.garviria.filterset.saber.math.MathUtil;
import com.garviria.filterset.saber.math.Vector2;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

/**
 * 描述：线上端点
 */
public class EndPoint extends DrawPoint {

    public ControlPoint prevChild;
    public ControlPoint postChild;

    public EndPoint() {
    }

    public EndPoint(float x, float y) {
        super(x, y);
    }

    public EndPoint(float x, float y, ControlPoint prevChild, ControlPoint postChild) {
        super(x, y);
        this.prevChild = prevChild;
        this.postChild = postChild;
    }

    /**
     * Deep-copies both children, but the new ControlPoints get no parent; call linkToChildren on
     * the copy to restore it.
     */
    public EndPoint(EndPoint p) {
        super(p);
        if (p.prevChild != null) {
            prevChild = new ControlPoint(p.prevChild);
        }
        if (p.postChild != null) {
            postChild = new ControlPoint(p.postChild);
        }
    }

    /**
     * 添加控制点
     *
     * @param isPrev 前后关系
     */
    public void addControlPoint(EndPoint prevNode, EndPoint postNode, boolean isPrev) {
        final float offset = 0.05f;

        ControlPoint controlPoint = new ControlPoint(x, y);
        // A prev control point moves by +offset and a post one by -offset, so the two sides mirror
        // each other about the anchor.
        float offsetX = isPrev ? offset : -offset;

        // 没有可依附的线段，则将该控制点放在平移offsetX的位置
        if (prevNode == null && postNode == null) {
            controlPoint.offset(offsetX, 0);
        } else {
            // With only one neighbour, both directions point the same way, so the sum lies along
            // that segment and the control point ends up perpendicular to it.
            if (prevNode == null) {
                prevNode = postNode;
            }

            if (postNode == null) {
                postNode = prevNode;
            }

            Vector2 vec2 = new Vector2(prevNode.x - this.x, prevNode.y - this.y);
            MathUtil.normalize(vec2.getVec2());
            Vector2 vec3 = new Vector2(postNode.x - this.x, postNode.y - this.y);
            MathUtil.normalize(vec3.getVec2());

            float[] vecSum = vec2.add(vec3).getVec2();
            // Example: this at (0,0), prev (-1,0), post (1,0) gives a zero sum and dir (1,0), so a
            // prev point goes to (-0.05,0) and a post point goes to (0.05,0).
            if (vecSum[0] == 0 && vecSum[1] == 0) {
                // 三点共线且本点位于两者之间：沿直线方向放置，前控制点朝向前一个端点
                float[] dir = vec3.getVec2();
                controlPoint.offset(-dir[0] * offsetX, -dir[1] * offsetX);
            } else {
                // Example: this at (0,0), prev (-1,0), post (0,1) gives sum (-1,1), normalized to
                // (-0.707,0.707); a prev point is offset by (-0.035,-0.035) and a post point by
                // (0.035,0.035).
                MathUtil.normalize(vecSum);
                // 将目标向量逆时针旋转90度
                controlPoint.offset(-vecSum[1] * offsetX, vecSum[0] * offsetX);
            }
        }

        if (isPrev) {
            this.prevChild = controlPoint;
        } else {
            this.postChild = controlPoint;
        }
    }

    /**
     * Fills in the parent of each existing child; needed after JSON deserialization or copying,
     * since neither sets parent.
     */
    public void linkToChildren() {
        if (prevChild != null) {
            prevChild.parent = this;
        }

        if (postChild != null) {
            postChild.parent = this;
        }
    }

    @JsonIgnore
    public int getControlCount() {
        int count = 0;
        count += prevChild == null ? 0 : 1;
        count += postChild == null ? 0 : 1;
        return count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        EndPoint endPoint = (EndPoint) o;
        if (!Objects.equals(prevChild, endPoint.prevChild)) return false;
        return Objects.equals(postChild, endPoint.postChild);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (prevChild != null ? prevChild.hashCode() : 0);
        result = 31 * result + (postChild != null ? postChild.hashCode() : 0);
        return result;
    }
}
