package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.SquareRelativeLayout;

/**
 * References to one album photo cell's views; every field is final and set once by the
 * constructor.
 */
public final class ItemAlbumPhotoBinding implements ViewBinding {
    @NonNull
    public final SquareRelativeLayout rootLayout;

    @NonNull
    public final ImageView ivDemoTag;

    @NonNull
    public final ImageView ivMagnifier;

    @NonNull
    public final ImageView ivThumbnail;

    /**
     * The views in the order of their ids (iv_demo_tag, iv_magnifier, iv_thumbnail); the three
     * ImageView parameters can be swapped without a compile error, so keep that order.
     */
    public ItemAlbumPhotoBinding(
            @NonNull SquareRelativeLayout rootLayout,
            @NonNull ImageView ivDemoTag,
            @NonNull ImageView ivMagnifier,
            @NonNull ImageView ivThumbnail) {
        this.rootLayout = rootLayout;
        this.ivDemoTag = ivDemoTag;
        this.ivMagnifier = ivMagnifier;
        this.ivThumbnail = ivThumbnail;
    }

    /**
     * Returns the outer layout, which is the view a parent attaches.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

}
