/*
 * Builds a labelled seek bar row in code: a check box, a seek bar indented 50dp, a value label and
 * a one-pixel black divider. No layout rules are set, so each child sits at the top-left, offset
 * only by its margins. In duplexing mode the bar runs 0..200 with 100 as zero; otherwise it runs
 * 0..100 from 0. getProgress and setProgress use a 0..100 scale in both modes, while
 * getShowProgress and setShowProgress use the signed value shown to the user.
 */
package com.garviria.filterset.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.fenvinia.ScreenUtils;

import java.util.Locale;

import seekbar.CheckedListener;
import seekbar.SeekBarListener;

public class TextSeekBar extends RelativeLayout {
    public CheckBox checkBox;
    public SeekBar seekBar;
    public TextView valueText;
    public View divider;

    public String typeText = "";
    public boolean duplexing;

    public CompoundButton.OnCheckedChangeListener checkedListener;
    public SeekBar.OnSeekBarChangeListener seekBarListener;

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        seekBar = new SeekBar(getContext());
        valueText = new TextView(getContext());
        checkBox = new CheckBox(getContext());
        divider = new View(getContext());

        divider.setBackgroundColor(Color.BLACK);

        valueText.setGravity(Gravity.CENTER);
        valueText.setTextColor(Color.BLACK);

        RelativeLayout.LayoutParams checkP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(checkBox, checkP);
        checkBox.setChecked(false);

        RelativeLayout.LayoutParams SeekBarP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        SeekBarP.leftMargin = ScreenUtils.dpToPx(50.0f);
        addView(seekBar, SeekBarP);

        RelativeLayout.LayoutParams valeP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        valeP.topMargin = ScreenUtils.dpToPx(17.0f);
        addView(valueText, valeP);

        RelativeLayout.LayoutParams dividerP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerP.topMargin = ScreenUtils.dpToPx(40.0f);
        addView(divider, dividerP);

        // Duplexing is set before the change listeners are attached, so resetting the bar to 100
        // here reaches no listener.
        setDuplexing(true);
        checkBox.setOnCheckedChangeListener(new CheckedListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    public final boolean isCheckBoxChecked() {
        return checkBox.isChecked();
    }

    //[0,100]
    public int getProgress() {
        // Halves the duplex range onto 0..100 with integer division: raw 150 gives 75, and raw 151
        // also gives 75.
        int progress;
        if (duplexing)
            progress = seekBar.getProgress() / 2;
        else
            progress = seekBar.getProgress();
        return progress;
    }

    public int getShowProgress() {
        int progress = seekBar.getProgress();
        // In duplexing mode raw 150 shows as 50 and raw 40 as -60; otherwise the raw value is
        // shown as is.
        if (duplexing)
            progress = progress - 100;

        return progress;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCheckBoxShow(boolean show) {
        if (show) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(INVISIBLE);
        }
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Max is set before progress so the reset value fits the new range; switching mode discards
     * the current position in favour of the mode's neutral point.
     */
    public void setDuplexing(boolean duplexing) {
        this.duplexing = duplexing;
        if (duplexing) {
            seekBar.setMax(200);
            seekBar.setProgress(100);
        } else {
            seekBar.setMax(100);
            seekBar.setProgress(0);
        }
    }

    /**
     * Only stores the caller's listener; the constructor's own CheckedListener and
     * SeekBarListener, each given this view, stay attached to the children.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }


    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    //[0, 100]
    public void setProgress(int progress) {
        // setProgress(30) in duplexing mode sets raw 60, which shows as -40; SeekBar clamps
        // results outside 0..max, so 120 becomes raw 200.
        if (duplexing)
            seekBar.setProgress(progress * 2);
        else
            seekBar.setProgress(progress);
    }

    /**
     * 设置SeekBar显示的值
     *
     * @param progress progress
     */
    public void setShowProgress(int progress) {
        if (duplexing) {
            progress += 100;
        }

        seekBar.setProgress(progress);
    }

    /**
     * The label is written from the bar's position at this moment: raw 130 in duplexing mode with
     * "Hue" gives "Hue:  30", since %4d pads the number to four characters.
     */
    public void setTypeText(String str) {
        typeText = str;
        int progress = seekBar.getProgress();
        if (duplexing)
            progress -= 100;
        valueText.setText(String.format(Locale.US,
                "%s:%4d", str, progress));
    }
}
