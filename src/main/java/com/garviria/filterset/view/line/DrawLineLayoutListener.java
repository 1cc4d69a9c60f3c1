/*
 * Carries a DrawLineLayout reference that DrawLineView casts back to reach the layout's selection.
 */
package com.garviria.filterset.view.line;

public final class DrawLineLayoutListener implements DrawLineView.DrawLineListener {
    public final DrawLineLayout drawLineLayout;
    public DrawLineLayoutListener(DrawLineLayout drawLineLayout) {
        this.drawLineLayout = drawLineLayout;
    }

}
