/*
 * Draws a chain of end points, each with optional control points before and after it, as a path of
 * line, quadratic and cubic segments. Touches select, drag or add points. Point coordinates are
 * fractions of the view's width and height, scaled to pixels on every draw and hit test.
 * updatePoints replaces the drawn list and the highlight. The touch handlers edit the selected
 * point in place and, when a listener is set, push the selection into the owning DrawLineLayout
 * and run its callback.
 */
package com.garviria.filterset.view.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.garviria.filterset.saber.point.DrawPoint;
import com.garviria.filterset.saber.point.EndPoint;

import java.util.ArrayList;
import java.util.List;

public class DrawLineView extends View {

    /**
     * The list is refilled by updatePoints, but it holds the same EndPoint objects the caller
     * passed, so a drag moves those objects directly.
     */
    public final ArrayList<EndPoint> points = new ArrayList<>();
    public DrawPoint selectedPoint;

    /**
     * Pixel position of the previous touch event, used to turn moves into deltas.
     */
    public final PointF lastTouch = new PointF();
    public final Path path = new Path();
    public Paint pointPaint;
    public Paint selectedPaint;
    public Paint linePaint;
    public DrawLineListener listener;

    public DrawLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(2);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(0xFF00A7FF);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0xFFFF7A00);
    }

    public void setCallback(DrawLineListener listener) {
        this.listener = listener;
    }

    public final void updatePoints(List<EndPoint> points, DrawPoint selected) {

        this.points.clear();
        for (EndPoint point : points) {
            point.linkToChildren();
            this.points.add(point);
        }
        this.selectedPoint = selected;
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt from scratch on each draw; an empty list draws nothing.
        path.reset();
        if (points.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        EndPoint lastPoint = points.get(0);
        path.moveTo(lastPoint.x * width, lastPoint.y * height);
        drawEndPoint(lastPoint, width, height, canvas);
        for (int i = 1; i < points.size(); i++) {
            EndPoint endPoint = points.get(i);
            // Counts the controls between two end points: the previous point's post control and
            // this point's pre control. For example, if only the previous point has a post
            // control, the count is 1 and the segment is a quadratic curve through that control.
            int childCount = (lastPoint.postChild == null ? 0 : 1) + (endPoint.prevChild == null ? 0 : 1);
            switch (childCount) {
                case 0:
                    path.lineTo(endPoint.x * width, endPoint.y * height);
                    break;
                case 1:
                    // With one control, whichever side has it supplies the quadratic control
                    // point.
                    if (endPoint.prevChild == null) {
                        path.quadTo(lastPoint.postChild.x * width, lastPoint.postChild.y * height,
                                endPoint.x * width, endPoint.y * height);
                    }  else {
                        path.quadTo(endPoint.prevChild.x * width, endPoint.prevChild.y * height,
                                endPoint.x * width, endPoint.y * height);
                    }
                    break;
                case 2:
                    path.cubicTo(lastPoint.postChild.x * width, lastPoint.postChild.y * height,
                            endPoint.prevChild.x * width, endPoint.prevChild.y * height,
                            endPoint.x * width, endPoint.y * height);
                    break;
            }
            drawEndPoint(endPoint, width, height, canvas);
            lastPoint = endPoint;
        }
        // End point markers are drawn as the loop runs, so the path is stroked over them last.
        canvas.drawPath(path, linePaint);
    }

    /**
     * Draws the end point as a 30-pixel square and each existing control as a circle of radius 15,
     * joined to the end point by a line. Whichever of them is selectedPoint uses the selected
     * paint.
     */
    public final void drawEndPoint(EndPoint point, int width, int height, Canvas canvas) {
        Paint selectedPaint = point == selectedPoint ? this.selectedPaint : pointPaint;
        float x = point.x * width;
        float y = point.y * height;
        canvas.drawRect(x - 15, y - 15, x + 15, y + 15, selectedPaint);
        if (point.prevChild != null) {
            selectedPaint = point.prevChild == selectedPoint ? this.selectedPaint : pointPaint;
            canvas.drawCircle(point.prevChild.x * width, point.prevChild.y * height, 15, selectedPaint);
            canvas.drawLine(point.x * width, point.y * height, point.prevChild.x * width, point.prevChild.y * height, linePaint);
        }
        if (point.postChild != null) {
            selectedPaint = point.postChild == selectedPoint ? this.selectedPaint : pointPaint;
            canvas.drawCircle(point.postChild.x * width, point.postChild.y * height, 15, selectedPaint);
            canvas.drawLine(point.x * width, point.y * height, point.postChild.x * width, point.postChild.y * height, linePaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DrawPoint selected = null;
                int width = getWidth();
                int height = getHeight();
                // Hit tests use a 30-pixel radius, and 900 is its square. Points are tried in list
                // order; for each end point the test checks the point itself, then its pre
                // control, then its post control. The first hit wins, so where targets overlap the
                // earlier one is chosen.
                for (int i = 0; i < points.size(); i++) {
                    EndPoint endPoint = points.get(i);
                    float ex = endPoint.x * width;
                    float ey = endPoint.y * height;
                    if (Math.pow(x - ex, 2) + Math.pow(y - ey, 2) <= 900) {
                        selected = endPoint;
                        break;
                    }
                    if (endPoint.prevChild != null) {
                        float px = endPoint.prevChild.x * width;
                        float py = endPoint.prevChild.y * height;
                        if (Math.pow(x - px, 2) + Math.pow(y - py, 2) <= 900) {
                            selected = endPoint.prevChild;
                            break;
                        }
                    }
                    if (endPoint.postChild != null) {
                        float px = endPoint.postChild.x * width;
                        float py = endPoint.postChild.y * height;
                        if (Math.pow(x - px, 2) + Math.pow(y - py, 2) <= 900) {
                            selected = endPoint.postChild;
                            break;
                        }
                    }
                }
                // A tap that hits nothing clears the selection, which lets the following up event
                // add a point.
                selectedPoint = selected;
                if (listener != null) {
                    // The listener must be a DrawLineLayoutListener for this cast to succeed.
                    DrawLineLayout layout = ((DrawLineLayoutListener) listener).drawLineLayout;
                    // The layout is updated only when the selection changes. Selecting a control
                    // point, or tapping empty space, clears the type buttons and sets
                    // selectedIndex to -1.
                    if (layout.selectedPoint != selected) {
                        layout.selectedPoint = selected;
                        if (selected instanceof EndPoint) {
                            DrawLineLayout.applySelectedType(layout, ((EndPoint) selected).getControlCount());
                            // indexOf can find the point because updatePoints is given the saber's
                            // points, so both lists hold the same objects.
                            layout.selectedIndex = layout.saber.getPoints().indexOf(selected);
                        } else {
                            DrawLineLayout.applySelectedType(layout, -1);
                            layout.selectedIndex = -1;
                        }
                    }
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedPoint == null) {
                    break;
                }
                // The pixel delta since the last event is divided by the view size to move the
                // point in fraction units: a 50-pixel drag across a 500-pixel-wide view moves x by
                // 0.1.
                float diffX = x - lastTouch.x;
                float diffY = y - lastTouch.y;
                selectedPoint.offset(diffX / getWidth(), diffY / getHeight());
                if (listener != null) {
                    DrawLineLayout layout = ((DrawLineLayoutListener) listener).drawLineLayout;
                    selectedPoint.setPos(selectedPoint.x, selectedPoint.y);
                    if (layout.callback != null) {
                        layout.callback.run();
                    }
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that started on empty space adds a point, placed at the lift
                // position in fraction units. addCurvePointAt then selects the new point through
                // updatePoints.
                if (selectedPoint == null && listener != null) {
                    DrawLineLayout.addCurvePointAt(((DrawLineLayoutListener) listener).drawLineLayout,
                            x / getWidth(), y / getHeight());
                }
                break;
        }
        // lastTouch is updated after every event, including ignored ones, so the next move
        // measures from here.
        lastTouch.set(x, y);
        return true;
    }

    public interface DrawLineListener {
    }
}
