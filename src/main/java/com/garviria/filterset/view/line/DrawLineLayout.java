/*
 * Hosts the line editor: it inflates and binds its layout, holds the SaberBean whose end points
 * are edited, and tracks the selected point and its index in that list. Type buttons 0, 1 and 2
 * are compared with an end point's control count and convert the point through the saber; the
 * remove button deletes the selected end point. DrawLineView reaches back into selectedPoint,
 * selectedIndex, saber and callback through DrawLineLayoutListener, so setSaber must be called
 * before the view is touched. Each edit runs callback, then redraws the view from the saber's
 * list.
 */
package com.garviria.filterset.view.line;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garviria.filterset.databinding.FsLayoutDrawLineBinding;
import com.garviria.filterset.saber.bean.SaberBean;
import com.garviria.filterset.saber.point.DrawPoint;
import com.garviria.filterset.saber.point.EndPoint;
import com.calvinia.face.app.R;

public class DrawLineLayout extends FrameLayout {

    public FsLayoutDrawLineBinding binding;


    public SaberBean saber;
    public Runnable callback;

    public DrawPoint selectedPoint;
    /**
     * -1 means no end point is selected; this value is kept in step with selectedPoint.
     */
    public int selectedIndex = -1;

    public DrawLineLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.fs_layout_draw_line, this, false);
        addView(view);
        // missingId is advanced before each lookup, so the exception below names the first child
        // that was not found.
        int missingId = R.id.cb_cubic;
        TextView cbCubic = ViewBindings.findChildViewById(view, R.id.cb_cubic);
        if (cbCubic != null) {
            missingId = R.id.cb_linear;
            TextView cbLinear = ViewBindings.findChildViewById(view, R.id.cb_linear);
            if (cbLinear != null) {
                missingId = R.id.cb_quadratic;
                TextView cbQuadratic = ViewBindings.findChildViewById(view, R.id.cb_quadratic);
                if (cbQuadratic != null) {
                    missingId = R.id.cb_remove;
                    TextView cbRemove = ViewBindings.findChildViewById(view, R.id.cb_remove);
                    if (cbRemove != null) {
                        missingId = R.id.view_draw_line;
                        DrawLineView viewDrawLine = ViewBindings.findChildViewById(view, R.id.view_draw_line);
                        if (viewDrawLine != null) {
                            binding = new FsLayoutDrawLineBinding((RelativeLayout) view, cbCubic, cbLinear,
                                    cbQuadratic, cbRemove, viewDrawLine);
                            viewDrawLine.setCallback(new DrawLineLayoutListener(this));

                            // Each lambda reads the selectedPoint field when the button is
                            // clicked, not when the listener is registered.
                            binding.cbLinear.setOnClickListener(v -> changePointType(0, selectedPoint));
                            binding.cbQuadratic.setOnClickListener(v -> changePointType(1, selectedPoint));
                            binding.cbCubic.setOnClickListener(v -> changePointType(2, selectedPoint));
                            binding.cbRemove.setOnClickListener(v -> deleteSelectedPoint(this));
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Only end points can be removed; a selected control point, or no selection, leaves the list
     * unchanged. Removal goes by selectedIndex, which must match the end point's position in the
     * saber's list.
     */
    public static void deleteSelectedPoint(DrawLineLayout layout) {
        if (layout.selectedPoint instanceof EndPoint) {
            layout.saber.getPoints().remove(layout.selectedIndex);
            if (layout.callback != null) {
                layout.callback.run();
            }
            // Clears all three type buttons, then redraws with nothing highlighted.
            layout.setSelectedType(-1);
            layout.binding.viewDrawLine.updatePoints(layout.saber.getPoints(), null);
            layout.selectedPoint = null;
            layout.selectedIndex = -1;
        }
    }

    public static void applySelectedType(DrawLineLayout layout, int type) {
        layout.setSelectedType(type);
    }

    public static void addCurvePointAt(DrawLineLayout layout, float x, float y) {
        // x and y are fractions of the view size, as DrawLineView passes them.
        EndPoint curvePoint = layout.saber.addCurvePoint(x, y, 0);
        if (layout.callback != null) {
            layout.callback.run();
        }
        // The new point is shown as type 0 and selected, and selectedIndex takes the last list
        // position.
        layout.setSelectedType(0);
        layout.binding.viewDrawLine.updatePoints(layout.saber.getPoints(), curvePoint);
        layout.selectedPoint = curvePoint;
        layout.selectedIndex = layout.saber.getPoints().size() - 1;
    }

    /**
     * Only the button whose type matches is selected; -1 clears all three.
     */
    private void setSelectedType(int type) {
        binding.cbLinear.setSelected(type == 0);
        binding.cbQuadratic.setSelected(type == 1);
        binding.cbCubic.setSelected(type == 2);
    }

    public final void changePointType(int type, DrawPoint selectedPoint) {
        if (!(selectedPoint instanceof EndPoint)) {
            return;
        }
        // A click on the type the end point already has does nothing, so callback is not run.
        if (type == ((EndPoint) selectedPoint).getControlCount()) {
            return;
        }
        saber.transEndPointType(selectedIndex, type);
        if (callback != null) {
            callback.run();
        }
        setSelectedType(type);
        binding.viewDrawLine.updatePoints(saber.getPoints(), selectedPoint);
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /**
     * Replaces the edited list and redraws it with no highlight. The layout's selectedPoint and
     * selectedIndex are not reset here.
     */
    public void setSaber(SaberBean saber) {
        this.saber = saber;
        binding.viewDrawLine.updatePoints(saber.getPoints(), null);
    }
    
}
