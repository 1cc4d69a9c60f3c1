/*
 * A horizontal stage slider view: a track drawable fills the padded area, and a thumb drawable is
 * drawn at thumbPosition, a fraction of the view width that snaps to the stops in stagePositions.
 * The constructor reads sizes, drawables and stage settings from XML attributes.
 * updateStagePositions builds the stops once the width is known, called either from the
 * constructor or from onMeasure. onTouchEvent drags the thumb through positionFromX, picks the
 * closest stop with nearestStageIndex, cycles to the next stop on a short tap, and reports through
 * stepCallback. downX, dragStartPosition and touchState carry one gesture's state from its press
 * through its moves to its release.
 */
package com.calvinia.face.app.view;

import app.cartoon.task.DispatchTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.callbacks.DispatchRunnable;

import touch.ResultPageListener;
import touch.TouchCallback;

import app.util.AppUtils;

public class SlideShifter extends View {
    /**
     * Zero, used as the default for missing attribute values and as the lowest stage index.
     */
    public static final int NONE = 0;

    /**
     * Insets in pixels applied to the track bounds in onDraw; the thumb is not affected by them.
     */
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public Drawable trackDrawable;
    public Drawable thumbDrawable;

    //滑块宽度
    public int thumbWidth;
    //滑块高度
    public int thumbHeight;
    /**
     * Declared size from layout_width and layout_height, which may hold the negative MATCH_PARENT
     * or WRAP_CONTENT constants until onMeasure replaces a wrapped value; updateStagePositions
     * waits while the width is negative.
     */
    public int layoutWidth;
    public int layoutHeight;

    /**
     * When true, a press can only drag if it lands within the thumb bounds grown by touchPadding
     * on every side; when false any press counts.
     */
    public boolean checkBounds;
    public int touchPadding;

    /**
     * stageNum is the count of stops; stageMode 1 fits the stops so the thumb stays between the
     * margins, while any other value spreads them over the full width.
     */
    public int stageNum;
    public int stageMode;

    //滑块四周边缘偏移量
    public double marginStart;
    /**
     * offsetY, in pixels, replaces vertical centring of the thumb, but only when it is positive
     * and offsetThreshold is below the view height.
     */
    public double offsetY;
    public double marginEnd;
    public double offsetThreshold;

    /**
     * Stop positions for the thumb's left edge, as fractions of the layout width;
     * updateStagePositions builds them once and never rebuilds them.
     */
    public double[] stagePositions;
    //滑块当前所在的stage阶段
    public int stageIndex;

    /**
     * Set on press when this gesture may drag the thumb, and cleared on release.
     */
    public boolean touchOnThumb;
    public ResultPageListener stepCallback;
    /**
     * Cleared for one gesture when stepCallback.onTouchStart returns false, and reset to true at
     * release.
     */
    public boolean slideEnabled = true;
    public int stageFlag = 0;

    //滑块当前所在的横向位置
    public double thumbPosition;
    //按下时的滑块位置
    public double dragStartPosition;
    //按下时的时间
    public long downTime;
    //按下时的x
    public float downX;
    //按下时的y
    public float downY;
    /**
     * 0 means idle, 1 means pressed without passing touchSlop, and 2 means moved past touchSlop;
     * only state 1 can produce a tap.
     */
    public int touchState = 0;

    /**
     * ViewConfiguration getScaledTouchSlop()检测滑动touchSlop的长度
     */
    public int touchSlop;

    /**
     * Stops are built only when stageNum is at least 2 and the width is known; a negative width
     * posts a DispatchRunnable and returns. Example with stageMode 1, width 400, thumbWidth 40,
     * margins 20 and 20, and three stages: range is 320/400 = 0.8, spacing is 0.4 and the offset
     * is 20/400 = 0.05. That gives stops 0.05, 0.45 and 0.85, and at the last one the thumb ends
     * at 380.
     */
    public final void updateStagePositions() {
        if (stageNum < 2 || layoutWidth < 0) {
            if (layoutWidth < 0) {
                post(new DispatchRunnable(this, 18));
            }
            return;
        }

        if (stagePositions == null) {
            // To initialize
            stagePositions = new double[stageNum];

            final double range = stageMode == 1 ? (layoutWidth - thumbWidth - marginStart - marginEnd) / layoutWidth : 1;

            final double stageRange = range / (stageNum - 1);

            for (int i = 0; i < stageNum; i++) {
                stagePositions[i] = stageRange * i + marginStart / layoutWidth;
            }
            // Starts the thumb at the first stop, matching the default stageIndex of 0.
            thumbPosition = stagePositions[0];
        }
    }

    /**
     * 根据当前X轴偏移的比例值计算得到滑块应在的位置
     */
    public final double positionFromX(float x) {
        // Moves the thumb by the finger's horizontal travel since the press, as a fraction of the
        // current width, clamped to the margin range. Example: width 400, dragStartPosition 0.45,
        // downX 100 and x 180 give 0.45 + 0.2 = 0.65.
        double layout = getWidth();
        final double thumbPosition = dragStartPosition + (x - downX) / layout;
        return Math.max(marginStart / layout, Math.min(thumbPosition, (layout - thumbWidth - marginEnd) / layout));
    }

    /**
     * 根据位置计算最近的stage
     */
    public final int nearestStageIndex(double position) {
        // With fewer than two stops there is nothing to choose between, so stage 0 is returned.
        if (stagePositions == null || stagePositions.length < 2) {
            return NONE;
        }
        int nearest = position > stagePositions[stagePositions.length - 1] ? stagePositions.length - 2 : 0;
        for (int i = 0; i < stagePositions.length - 1; i++) {
            // Finds the interval (stops[i], stops[i+1]] holding the position. When none matches,
            // nearest is the last interval if past the last stop, otherwise 0.
            if (position > stagePositions[i] && position <= stagePositions[i + 1]) {
                nearest = i;
                break;
            }
        }
        // Picks the closer end of the chosen interval. With stops 0.05, 0.45 and 0.85, the
        // position 0.3 is 0.15 from 0.45 against 0.25 from 0.05, so 1 is returned. The position
        // 0.9 starts at interval 1 and resolves to 2, and 0.05 itself matches no interval and
        // stays 0.
        if (Math.abs(position - stagePositions[nearest]) > Math.abs(position - stagePositions[nearest + 1])) {
            nearest += NONE + 1;
        }
        return nearest;
    }

    public SlideShifter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Without attributes the view keeps every default, including a touchSlop of 0 and no
        // drawables.
        if (context == null || attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.layout_width,
                android.R.attr.layout_height});
        // Missing layout sizes default to WRAP_CONTENT, which onMeasure may later resolve from the
        // track bitmap.
        layoutWidth = a.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutHeight = a.getLayoutDimension(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        a.recycle();

        // Custom attributes are read by index from AppUtils.noStyleable; thumb sizes default to -1
        // to mark them unset, stageNum defaults to 2 and stageMode to 1.
        a = context.obtainStyledAttributes(attrs, AppUtils.noStyleable);
        int trackResId = a.getResourceId(0, NONE);
        int thumbRes = a.getResourceId(8, NONE);

        thumbWidth = a.getDimensionPixelSize(15, -1);
        thumbHeight = a.getDimensionPixelSize(11, -1);
        touchPadding = a.getDimensionPixelSize(10, -1);
        checkBounds = a.getBoolean(5, false);
        stageNum = a.getInt(7, 2);
        stageMode = a.getInt(6, 1);
        paddingLeft = a.getDimensionPixelSize(2, NONE);
        paddingTop = a.getDimensionPixelSize(4, NONE);
        paddingRight = a.getDimensionPixelSize(3, NONE);
        paddingBottom = a.getDimensionPixelSize(1, NONE);
        marginStart = a.getDimensionPixelSize(12, NONE);
        offsetY = a.getDimensionPixelSize(14, NONE);
        marginEnd = a.getDimensionPixelSize(13, NONE);
        offsetThreshold = a.getDimensionPixelSize(9, NONE);

        Resources res = context.getResources();
        // a real resource id has non-zero package and type bytes
        if (trackResId != -1 && (trackResId & 0xff000000) != 0 && (trackResId & 0xff0000) != 0) {
            trackDrawable = res.getDrawable(trackResId);
        }

        if (thumbRes != -1 && (thumbRes & 0xff000000) != 0 && (thumbRes & 0xff0000) != 0) {
            Drawable da = res.getDrawable(thumbRes);
            thumbDrawable = da;
            // A thumb size missing from XML falls back to the bitmap's pixel size, but only for a
            // BitmapDrawable with a live bitmap; otherwise it stays -1.
            boolean hasThumbWidth = thumbWidth >= 0;
            boolean hasThumbHeight = thumbHeight >= 0;
            if (!hasThumbHeight || !hasThumbWidth) {
                if (da instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) da;
                    Bitmap bitmap = bd.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (!hasThumbWidth) {
                            thumbWidth = bitmap.getWidth();
                        }
                        if (!hasThumbHeight) {
                            thumbHeight = bitmap.getHeight();
                        }
                    }
                }
            }
        }
        // Returns early here whenever the declared width is negative, leaving the stops to be
        // built later.
        updateStagePositions();
        a.recycle();
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Distance a finger must move before a press counts as a drag rather than a tap.
        touchSlop = configuration.getScaledTouchSlop();
    }

    public int getStageNum() {
        return stageNum;
    }

    /**
     * Replaces the stops directly, without moving the thumb or checking stageIndex against the new
     * length.
     */
    public void setStage(double[] stagePositions) {
        this.stagePositions = stagePositions;
    }

    /**
     * 根据传入的stage值来设置stage位置
     */
    public void setStageIndex(int level) {
        // Posts a DispatchTask to the view's message queue instead of changing the stage at once.
        post(new DispatchTask(this, level, 3));
    }

    public double getThumbPositionStart() {
        // Falls back to 0 when the stops are missing or stageIndex is out of range.
        if (stagePositions != null && stageIndex >= 0 && stageIndex < stagePositions.length) {
            return stagePositions[stageIndex];
        }
        return 0;
    }

    public void setStepCallback(ResultPageListener stepCallback) {
        this.stepCallback = stepCallback;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
    }

    public void setStageIndexInternal(int stage) {
        if (stagePositions == null) {
            return;
        }
        // Clamps the stage to the range from 0 to the last stop and calls no callback; it does
        // nothing before the stops exist.
        this.stageIndex = Math.max(NONE, Math.min(stage, stagePositions.length - 1));
        thumbPosition = stagePositions[stageIndex];
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w < 0 || h < 0) {
            return;
        }
        if (trackDrawable != null) {
            trackDrawable.setBounds(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom);
            trackDrawable.draw(canvas);
        }
        if (thumbDrawable != null) {
            // The thumb's left edge sits at thumbPosition times the width; for example 0.45 of 400
            // draws it from x 180 to 220 with thumbWidth 40.
            int thumbX = (int) (w * thumbPosition);
            // Without a usable offsetY the thumb is centred vertically: height 60 and thumbHeight
            // 40 give y 10.
            int thumbY = (int) (offsetY > NONE && offsetThreshold < h ? offsetY : (h - this.thumbHeight) / 2.0);
            // 增加滑块的上下偏移量
            thumbDrawable.setBounds(thumbX, thumbY, thumbX + thumbWidth, thumbY + thumbHeight);
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For wrap_content sizes with a bitmap track, the wrapped side takes the bitmap's size and
        // the other side keeps the measured size; then the stops can be built with a positive
        // width.
        final boolean wrapWidth = layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT;
        final boolean wrapHeight = layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT;
        if ((wrapWidth || wrapHeight) && trackDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) trackDrawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                layoutWidth = wrapWidth ? bitmap.getWidth() : getMeasuredWidth();
                layoutHeight = wrapHeight ? bitmap.getHeight() : getMeasuredHeight();
                this.setMeasuredDimension(layoutWidth, layoutHeight);
                updateStagePositions();
            }
            // Returns even when the bitmap is missing or recycled, which leaves the size from
            // super.onMeasure.
            return;
        }

        // Explicit sizes from the layout override the measured size; a MATCH_PARENT side leaves
        // the result from super.
        if (layoutWidth >= 0 && layoutHeight >= 0) {
            this.setMeasuredDimension(layoutWidth, layoutHeight);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        int action = event.getActionMasked();

        // This first pass only records whether the press may drag the thumb and where it started;
        // the second switch acts on the event.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (thumbDrawable != null) {
                    if (checkBounds) {
                        Rect bounds = thumbDrawable.getBounds();
                        // Hit test against the thumb bounds set by the last onDraw, widened by
                        // touchPadding.
                        touchOnThumb = x > bounds.left - touchPadding && x < bounds.right + touchPadding
                                && y > (bounds.top - touchPadding) && y < (bounds.bottom + touchPadding);
                    } else {
                        touchOnThumb = true;
                    }
                } else {
                    touchOnThumb = false;
                }
                downX = x;
                downY = y;
            }
            break;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                touchState = 1;
                if (touchOnThumb) {
                    dragStartPosition = thumbPosition;
                }
                if (stepCallback != null) {
                    // onTouchStart lets the callback turn off both tapping and dragging for this
                    // gesture.
                    slideEnabled = stepCallback.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_UP:
                // fallthrough
            case MotionEvent.ACTION_CANCEL:
                // A tap is an UP that never passed touchSlop and came within 300 ms of the press;
                // a CANCEL never counts.
                boolean shortClick = action == MotionEvent.ACTION_UP && touchState == 1
                        && System.currentTimeMillis() - downTime < 300;
                if (slideEnabled && shortClick && stageNum > 1) {
                    // 按照stageIndex+1的方式循环切换
                    int index = (stageIndex + 1) % stageNum;
                    // For example, with three stages, stage 2 wraps around to 0.
                    setStageIndexInternal(index);

                    if (stepCallback != null) {
                        stepCallback.onStageSelected(stageIndex);
                    }

                } else if (touchOnThumb && slideEnabled) {
                    // 滑动模式下，手指Up后直接定在现在的stage位置
                    if (stagePositions != null && stagePositions.length >= 2) {
                        // Snaps using the release x rather than the last drawn position, then
                        // reports the final stage.
                        stageIndex = nearestStageIndex(positionFromX(x));
                        thumbPosition = stagePositions[stageIndex];
                    } else {
                        thumbPosition = 0;
                    }
                    if (stepCallback != null) {
                        stepCallback.onStageSelected(stageIndex);
                    }
                }
                // Per-gesture state is reset on every UP or CANCEL, whether or not a stage was
                // selected.
                slideEnabled = true;
                touchOnThumb = false;
                touchState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动距离超过touchSlop时视为进入了滑动
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    touchState = 2;
                }
                if (slideEnabled && touchOnThumb) {
                    // 滑动模式下，跟随手指移动滑块位置
                    thumbPosition = positionFromX(x);

                    // 设置滑动的过程中，滑块位置变化了，更新选中的stageIndex值
                    int index = nearestStageIndex(thumbPosition);
                    // onStageChanging fires only when the nearest stop changes, not on every move;
                    // the stage is final only at release.
                    if (index != stageIndex) {
                        stageIndex = index;
                        if (stepCallback != null) {
                            stepCallback.onStageChanging();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            default:
        }
        // Every event redraws the view, and returning true keeps the whole gesture with this view.
        invalidate();
        return true;
    }
}
