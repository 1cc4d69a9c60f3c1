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
    public final ImageView thumbImage;

    @NonNull
    public final ImageView overlayImage;

    @NonNull
    public final ImageView badgeImage;

    /**
     * The three ImageView parameters can be swapped without a compile error, so keep thumb,
     * overlay, badge order.
     */
    public ItemAlbumPhotoBinding(
            @NonNull SquareRelativeLayout rootLayout,
            @NonNull ImageView thumbImage,
            @NonNull ImageView overlayImage,
            @NonNull ImageView badgeImage) {
        this.rootLayout = rootLayout;
        this.thumbImage = thumbImage;
        this.overlayImage = overlayImage;
        this.badgeImage = badgeImage;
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
