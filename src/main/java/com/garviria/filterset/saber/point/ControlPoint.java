/*
 * A control point on a curve, placed like any DrawPoint, that refers back to its owning EndPoint;
 * JSON leaves that reference out, and the copy constructor copies only the position.
 */
package com.garviria.filterset.saber.point;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Description: 控制点
 **/
public class ControlPoint extends DrawPoint {

    //控制点依附的端点
    @JsonIgnore
    public EndPoint parent;

    public ControlPoint() {
    }

    public ControlPoint(float x, float y) {
        super(x, y);
    }

    public ControlPoint(float x, float y, EndPoint parent) {
        super(x, y);
        this.parent = parent;
    }

    public ControlPoint(ControlPoint p) {
        super(p);
    }
}
