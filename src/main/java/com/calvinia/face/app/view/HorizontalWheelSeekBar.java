/*
 * Draws a horizontally scrolling dial of major and minor tick marks behind a fixed center marker,
 * and turns finger drags into an integer value between minVal and maxVal. The constructor reads
 * sizes and drawables from XML and derives the tick period and a symmetric scroll range.
 * scrollOffset and currentValue are the state that onDraw, getTickIndex, setPercent and the touch
 * handler share. A drag moves scrollOffset, getTickIndex turns it into a tick count, and the value
 * is that count divided by valueDivisor plus minVal. On release the dial snaps to the nearest
 * tick, and the value, scaled by 1/100, is written into the retouch activity's current adjustment
 * and pending effect.
 */
package com.calvinia.face.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import analytics.AnalyticsTracker;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;

import effect.RetouchEffect;

import app.face.retouch.RetouchSeekListener;

import styleable.Styleables;

import app.core.AppContext;

public class HorizontalWheelSeekBar extends View {
    /**
     * Default for textPosition when the attribute is absent.
     */
    private static final int NONE = -1;
    /**
     * Layout size read from XML is a pixel size for a fixed dimension, or the negative
     * MATCH_PARENT or WRAP_CONTENT constant, in which case onDraw uses the measured size.
     */
    public int layoutWidth;
    public int layoutHeight;
    /**
     * Inset on both sides inside which ticks are drawn; fadeAlpha measures its fade zones from it
     * as well.
     */
    public int edgePadding;
    public Drawable centerDrawable;
    public int centerWidth;
    public int centerHeight;
    public Drawable tickDrawable;
    public int tickWidth;
    public int tickHeight;
    public Drawable minorTickDrawable;
    public int minorTickWidth;
    public int minorTickHeight;
    /**
     * Number of minor ticks between two major ticks, so one period holds tickCount + 1 value
     * steps.
     */
    public int tickCount;
    /**
     * Gap before, between and after the minor ticks of a period; together with minorTickWidth it
     * is the pixel width of one step.
     */
    public int tickSpacing;
    /**
     * 取值除数
     */
    public int valueDivisor;
    /**
     * 最小值
     */
    public int minVal;
    public int maxVal;
    /**
     * 文字显示位置, -1：不显示，0：中心下方, 1：中心上方
     */
    public int textPosition;
    /**
     * 文字与中心的偏移量
     */
    public int textOffset;
    public Paint textPaint;
    /**
     * Bounds height of the glyph "0", used to push the baseline down when the text sits below the
     * marker.
     */
    public int textHeight;
    /**
     * When true, ticks outside the dial's own span [zoneLeft, zoneRight] are skipped instead of
     * repeating across the whole width.
     */
    public boolean clipToThumb;
    /**
     * 两个主刻度之间的宽度
     */
    public int contentWidth;
    /**
     * 刻盘周期：contentWidth + tickWidth
     */
    public int period;
    /**
     * 取值范围：minScrollOffset → maxScrollOffset
     */
    public int scrollOffset = 0;
    /**
     * scrollOffset 的下限
     */
    public int minScrollOffset = 0;
    /**
     * scrollOffset 的上限
     */
    public int maxScrollOffset = 0;
    /**
     * 触摸的起始点：x
     */
    public float touchDownX;
    /**
     * 触摸起始点的偏移量
     */
    public int startOffset;

    /**
     * Snapped value shown as text, set by the constructor, setPercent and each drag move.
     */
    public int currentValue;
    /**
     * Decided on ACTION_DOWN and cleared on release; while false every touch event is swallowed
     * without moving the dial.
     */
    public boolean canDrag;
    public Callback callback;

    public HorizontalWheelSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A null context skips all setup, leaving textPaint null and every size zero.
        if (context == null) {
            return;
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 9sp text size from the application context's scaled density, rounded to the nearest
        // pixel.
        float size = 9.0F * AppContext.context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize((int) (size + 0.5f));
        Rect testBound = new Rect();
        textPaint.getTextBounds("0", 0, 1, testBound);
        textHeight = testBound.height();
        // Without attributes only the paint is set up; tickDrawable stays null, so onDraw draws no
        // ticks.
        if (attrs == null) {
            return;
        }
        TypedArray array1 = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.layout_width,
                android.R.attr.layout_height,
        });
        // getLayoutDimension returns the raw MATCH_PARENT or WRAP_CONTENT constant for those
        // keywords, which onDraw detects by its negative sign.
        layoutWidth = array1.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutHeight = array1.getLayoutDimension(1, ViewGroup.LayoutParams.MATCH_PARENT);
        array1.recycle();

        TypedArray array2 = context.obtainStyledAttributes(attrs, Styleables.horizontalWheelSeekBar);
        edgePadding = array2.getDimensionPixelOffset(12, 0);
        int bgWidth = array2.getDimensionPixelOffset(13, 0); // not used
        centerDrawable = array2.getDrawable(6);
        centerWidth = array2.getDimensionPixelOffset(8, 0);
        centerHeight = array2.getDimensionPixelOffset(7, 0);
        tickDrawable = array2.getDrawable(0);
        tickWidth = array2.getDimensionPixelOffset(2, 0);
        tickHeight = array2.getDimensionPixelOffset(1, 0);
        minorTickDrawable = array2.getDrawable(17);
        minorTickWidth = array2.getDimensionPixelOffset(19, 0);
        minorTickHeight = array2.getDimensionPixelOffset(18, 0);
        tickCount = array2.getInt(9, 5);
        tickSpacing = array2.getDimensionPixelOffset(15, 10);
        valueDivisor = array2.getInt(16, 2);
        minVal = array2.getInt(11, 0);
        maxVal = array2.getInt(10, 100);
        textPosition = array2.getInt(4, NONE);
        textOffset = array2.getDimensionPixelOffset(14, 0);
        clipToThumb = array2.getBoolean(3, false);
        array2.recycle();

        // A period is one major tick plus tickCount minor ticks and tickCount + 1 gaps; tickCount
        // 5, minor tick 2, spacing 10 and major tick 4 give contentWidth 70 and period 74.
        contentWidth = tickCount * minorTickWidth + (tickCount + 1) * tickSpacing;
        period = contentWidth + tickWidth;
        // Half the dial length, so scrollOffset spans ±max around the center. For example, a range
        // of 100 with divisor 2 and tickCount 5 gives 200 / 6 * 74 = 2466, then 1233.
        maxScrollOffset = (int) ((int) ((maxVal - minVal) * valueDivisor / (tickCount + 1F) * period) * 0.5f);
        minScrollOffset = -maxScrollOffset;
        scrollOffset = 0;
        // Midpoint of the range, which is where scrollOffset 0 lands; 0 and 100 give 50, and an
        // odd sum truncates, so 0 and 5 give 2.
        currentValue = (int) ((maxVal + minVal) * 0.5f);
        invalidate();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unused")
    public void setMaxVal(int val) {
        this.maxVal = val;
    }

    @SuppressWarnings("unused")
    public void setMinVal(int val) {
        this.minVal = val;
    }

    /**
     * 中间 = 255，两边 = 76
     */
    public final int fadeAlpha(int x, int width) {
        double percent;
        if (x <= edgePadding + period) {
            percent = Math.min(0.7, (x - edgePadding) * 0.7 / (float) period);
        } else if (x < width - edgePadding - period) {
            return 255;
        } else {
            percent = Math.min(0.7, (width - edgePadding - x) * 0.7 / (float) period);
        }
        return (int) ((0.3 + percent) * 255);
    }

    /**
     * 获取刻盘位置索引
     */
    public final int getTickIndex() {
        int offset = -scrollOffset - minScrollOffset;
        int group = offset / period;
        int relative = offset % period; // offset within the period
        // A remainder near a full period rounds to tickCount + 1, e.g. 73 / 12 + 0.5 gives 6,
        // which equals index 0 of the next group, so the result stays continuous.
        int index = (int) ((float) relative / (minorTickWidth + tickSpacing) + 0.5F);
        return group * (tickCount + 1) + index;
    }

    /**
     * Sets currentValue and scrollOffset from a percentage of the value range, mapping the value
     * to steps the way the release handler snaps them.
     */
    public final void setPercent(int percent) {
        // truncates the fractional part
        int value = (int) ((maxVal - minVal) * percent * 0.01f);
        currentValue = minVal + value;
        // Converts the value to tick steps. For example, percent 30 over a range of 100 with
        // divisor 2 gives step 60, which is group 10 and relative 0. With period 74, scrollOffset
        // = -740 + 1233 = 493.
        int step = value * valueDivisor;
        int group = step / (tickCount + 1);
        int relative = step % (tickCount + 1);
        scrollOffset = -(group * period + relative * (minorTickWidth + tickSpacing)) - minScrollOffset;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Fixed XML sizes win; negative layout constants fall back to the measured width and
        // height.
        int width = layoutWidth >= 0 ? layoutWidth : getWidth();
        int height = layoutHeight >= 0 ? layoutHeight : getHeight();
        if (canvas != null && tickDrawable != null && tickWidth >= 1 && tickHeight >= 1) {
            // 绘制主游标
            int centerX = (int) (width * 0.5f + scrollOffset);
            int left = (int) (centerX - tickWidth * 0.5f);
            // Moves left right by whole periods so it stays on the tick grid but not left of
            // edgePadding; left -100 with edgePadding 20 gives 120 / 74 = 1, plus 2 * 74 = 148,
            // left 48.
            if (left < edgePadding) {
                int plus = (Math.abs(left - edgePadding) / period + 1) * period;
                left += plus;
            }
            // Reduces left to the first major tick position in [edgePadding, edgePadding + period)
            // with the same phase; left 200 gives (180 % 74) + 20 = 52.
            int start = (left - edgePadding) % period + edgePadding;
            int end = width - edgePadding;
            // Screen span of the full dial, 2 * maxScrollOffset wide around centerX, consulted
            // only when clipToThumb is set.
            int zoneLeft = centerX + minScrollOffset;
            int zoneRight = centerX + maxScrollOffset;
            // Major and minor ticks are each centered vertically on their own height.
            int top = (int) ((height - tickHeight) * 0.5f);
            int bottom = top + tickHeight;
            int minorTop = (int) ((height - minorTickHeight) * 0.5f);
            int minorBottom = minorTop + minorTickHeight;
            // 绘制副游标
            if (minorTickDrawable != null &&
                    minorTickWidth >= 1 && minorTickHeight >= 1) {
                int offset = minorTickWidth + tickSpacing;
                for (int index = 1; index <= tickCount; index++) {
                    int posX = start - index * offset;
                    if (posX + minorTickWidth <= edgePadding) {
                        break;
                    } else if (!clipToThumb || posX + minorTickWidth >= zoneLeft) {
                        minorTickDrawable.setAlpha(fadeAlpha(posX, width));
                        minorTickDrawable.setBounds(posX, minorTop, posX + minorTickWidth, minorBottom);
                        minorTickDrawable.draw(canvas);
                    }
                }
            }
            if (minorTickDrawable != null) {
                minorTickDrawable.setAlpha(255);
            }
            // Each pass draws the major tick at posX and the tickCount minor ticks after it, then
            // steps one period right until end.
            for (int posX = start; posX >= edgePadding && posX < end; ) {
                // draw tick
                int currRight = posX + tickWidth;
                // With clipToThumb nothing past the dial's right end is drawn, so the loop can
                // stop.
                if (posX > zoneRight && clipToThumb) {
                    break;
                } else if (!clipToThumb || currRight >= zoneLeft) {
                    tickDrawable.setAlpha(fadeAlpha(posX, width));
                    tickDrawable.setBounds(posX, top, currRight, bottom);
                    tickDrawable.draw(canvas);
                }
                // draw minor ticks
                int offsetX = currRight + tickSpacing;
                // right bound for the minor ticks of this period
                int zoomInZoneRight = Math.min(end, currRight + contentWidth);
                if (minorTickDrawable != null &&
                        minorTickWidth >= 1 && minorTickHeight >= 1) {
                    int offset = minorTickWidth + tickSpacing;
                    for (int index = 0; index < tickCount; index++) {
                        int minorPosX = offsetX + index * offset;
                        if (!clipToThumb || minorPosX + minorTickWidth >= zoneLeft) {
                            // Ends this period's minor ticks at the right bound or dial end; ticks
                            // still left of zoneLeft are skipped rather than ending the loop,
                            // since later ones may reach it.
                            if (minorPosX > zoomInZoneRight
                                    || (clipToThumb && minorPosX > zoneRight)) {
                                break;
                            }
                            minorTickDrawable.setAlpha(fadeAlpha(minorPosX, width));
                            minorTickDrawable.setBounds(minorPosX, minorTop, minorPosX + minorTickWidth, minorBottom);
                            minorTickDrawable.draw(canvas);
                        }
                    }
                }
                posX += period;
            }
        }

        if (textPosition != NONE) {
            float posX = width * 0.5f;
            float posY;
            // Position 1 puts the baseline textOffset above the marker; any other value puts it
            // below, adding textHeight since text grows upward from its baseline.
            if (textPosition == 1) {
                posY = (height - centerHeight) * 0.5f - textOffset;
            } else {
                posY = (height + centerHeight) * 0.5f + textOffset + textHeight;
            }
            canvas.drawText(currentValue + "", posX, posY, textPaint);
        }

        // 绘制中心游标
        if (canvas != null && centerDrawable != null && centerWidth >= 1 && centerHeight >= 1) {
            int left = (int) ((width - centerWidth) * 0.5f);
            int top = (int) ((height - centerHeight) * 0.5f);
            centerDrawable.setBounds(left, top, left + centerWidth, top + centerHeight);
            centerDrawable.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // On a hidden view an active drag becomes a cancel so it still snaps and commits below;
        // otherwise the event is just consumed.
        if (!isShown()) {
            if (canDrag) {
                // cancel
                event.setAction(MotionEvent.ACTION_CANCEL);
            } else {
                return true;
            }
        }
        float x = event.getX();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = x;
            // Moves are measured from the offset at touch-down, so each move sets scrollOffset
            // absolutely rather than adding deltas.
            startOffset = scrollOffset;
            if (callback != null) {
                // The callback must be a RetouchSeekListener, since its activity field is read
                // directly; with no callback canDrag keeps its previous value.
                FaceRetouchActivity activity = ((RetouchSeekListener) callback).activity;
                View compareView;
                // draggable only with an adjust item selected and the compare view not pressed
                canDrag = activity.currentAdjust != null
                        && (compareView = activity.compareView) != null
                        && !compareView.isPressed();
            }
            setPressed(true);
        }
        // Consumes the gesture while dragging is not allowed, so move and up events change
        // nothing.
        if (!canDrag) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Dragging right raises scrollOffset and lowers the value; from startOffset 0 a
                // 120px move left gives scrollOffset -120, offset 1353, group 18, remainder 21,
                // index 110 and value 55 with minVal 0.
                scrollOffset = (int) MathUtils.clamp(startOffset + x - touchDownX, minScrollOffset, maxScrollOffset);
                float tickIndex = getTickIndex();
                currentValue = (int) (tickIndex / valueDivisor) + minVal;
                if (callback != null) {
                    int offset = -scrollOffset - minScrollOffset;
                    int group = offset / period;
                    int relative = offset % period; // offset within the period
                    // Same split as getTickIndex but unrounded; in that example (21 / 12 + 108) /
                    // 2 = 54.875 is passed beside the snapped 55.
                    double percent = ((double) relative / (minorTickWidth + tickSpacing) + group * (tickCount + 1)) / valueDivisor + minVal;
                    callback.onValueChanged(percent, currentValue);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Snaps onto the nearest step by inverting getTickIndex; index 110 is group 18,
                // relative 2, so scrollOffset becomes -(1332 + 24) + 1233 = -123.
                int index = getTickIndex();
                int group = index / (tickCount + 1);
                int relative = index % (tickCount + 1);
                scrollOffset = -(group * period + relative * (minorTickWidth + tickSpacing)) - minScrollOffset;
                if (callback != null) {
                    // The wheel value is scaled by 1/100, so 55 becomes 0.55, before it reaches
                    // the adjustment and the effect.
                    float value = (float) (currentValue / 100.0);
                    FaceRetouchActivity activity = ((RetouchSeekListener) callback).activity;
                    RetouchAdjust adjust = activity.currentAdjust;
                    if (adjust != null) {
                        adjust.setVal(value);
                        long id = activity.currentAdjust.getId();
                        // One analytics event per adjustment id from 1 to 10; any other id sends
                        // nothing.
                        if (id == 1L) {
                            AnalyticsTracker.sendEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u78e8\u76ae", "1.0");
                        } else if (id == 2L) {
                            AnalyticsTracker.sendEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u795b\u75d8", "1.0");
                        } else if (id == 3L) {
                            AnalyticsTracker.sendEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u5300\u80a4", "1.0");
                        } else if (id == 4L) {
                            AnalyticsTracker.sendEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u80a4\u8d28", "1.0");
                        } else if (id == 5L) {
                            AnalyticsTracker.sendEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u773c\u888b", "1.0");
                        } else if (id == 6L) {
                            AnalyticsTracker.sendEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u6cd5\u4ee4\u7eb9", "1.0");
                        } else if (id == 7L) {
                            AnalyticsTracker.sendEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u767d\u7259", "1.0");
                        } else if (id == 8L) {
                            AnalyticsTracker.sendEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u4eae\u773c", "1.0");
                        } else if (id == 9L) {
                            AnalyticsTracker.sendEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u54d1\u5149", "1.0");
                        } else if (id == 10L) {
                            AnalyticsTracker.sendEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u9ad8\u5149", "1.0");
                        }
                    }
                    RetouchEffect effect = activity.pendingTask;
                    if (effect != null) {
                        effect.setValue(value);
                    }
                    // Marks the image as edited and notifies the activity only after the new value
                    // is stored.
                    activity.compareView.setEdited(true);
                    activity.onAdjustValueChanged();
                }
                // Ends the drag, so later events are swallowed until a touch-down allows dragging
                // again.
                canDrag = false;
                setPressed(false);
                break;
            }
            default:
                break;
        }
        // Redraws after every event that got past the canDrag check.
        invalidate();
        return true;
    }

    /**
     * Notified on each drag move; the value committed on release goes to the activity directly
     * rather than through this interface.
     */
    public interface Callback {
        /**
         * While dragging: value is the unrounded dial position, intensity the snapped value
         * (both in wheel units, 0..100 for the retouch wheel).
         */
        void onValueChanged(double value, int intensity);
    }
}
