/*
 * Holds the root RelativeLayout of a hexadecimal keypad together with every key view and the value
 * display, all supplied through one constructor. Nothing is looked up here, and each field keeps
 * the reference it was given.
 */
package com.garviria.filterset.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fs_view_edit_rgb_hex.xml: the delete key, the sixteen hex keys, hide and the typed value.
 */
public final class FsViewEditRgbHexBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final TextView tv0;
    @NonNull
    public final TextView tv1;
    @NonNull
    public final TextView tv2;
    @NonNull
    public final TextView tv3;
    @NonNull
    public final TextView tv4;
    @NonNull
    public final TextView tv5;
    @NonNull
    public final TextView tv6;
    @NonNull
    public final TextView tv7;
    @NonNull
    public final TextView tv8;
    @NonNull
    public final TextView tv9;
    @NonNull
    public final TextView tvA;
    @NonNull
    public final TextView tvB;
    @NonNull
    public final TextView tvC;
    @NonNull
    public final TextView tvD;
    @NonNull
    public final TextView tvE;
    @NonNull
    public final TextView tvF;
    @NonNull
    public final TextView tvHide;
    @NonNull
    public final TextView tvRgbHex;

    /**
     * Twenty parameters arrive in field order, and nineteen of them are TextViews. The compiler
     * cannot catch two TextView arguments swapped, such as tvA and tvB, so the call site's
     * argument order has to match this list exactly.
     */
    public FsViewEditRgbHexBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDelete, @NonNull TextView tv0, @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6, @NonNull TextView tv7, @NonNull TextView tv8, @NonNull TextView tv9, @NonNull TextView tvA, @NonNull TextView tvB, @NonNull TextView tvC, @NonNull TextView tvD, @NonNull TextView tvE, @NonNull TextView tvF, @NonNull TextView tvHide, @NonNull TextView tvRgbHex) {
        this.rootView = rootView;
        // ivDelete is the only ImageView among the controls, so it is the one argument whose
        // position the compiler does check.
        this.ivDelete = ivDelete;
        this.tv0 = tv0;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
        this.tv7 = tv7;
        this.tv8 = tv8;
        this.tv9 = tv9;
        this.tvA = tvA;
        this.tvB = tvB;
        this.tvC = tvC;
        this.tvD = tvD;
        this.tvE = tvE;
        this.tvF = tvF;
        this.tvHide = tvHide;
        this.tvRgbHex = tvRgbHex;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
