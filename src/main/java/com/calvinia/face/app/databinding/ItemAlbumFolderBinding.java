/*
 * Holds one folder row's root and four child views; it does no lookup or inflation of its own, and
 * getRoot returns the stored row.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The views of one row of the album folder list (item_album_folder); AlbumFolderAdapter looks
 * them up and passes them in this order.
 */
public final class ItemAlbumFolderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivSelectTag;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final TextView tvFolderName;

    @NonNull
    public final TextView tvFolderNum;

    /**
     * Stores each argument as given, with no null or type check; swapping the two TextView
     * arguments would compile and quietly exchange tvFolderName and tvFolderNum.
     */
    public ItemAlbumFolderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelectTag,
                                  @NonNull ImageView ivThumbnail, @NonNull TextView tvFolderName,
                                  @NonNull TextView tvFolderNum) {
        this.rootView = rootView;
        this.ivSelectTag = ivSelectTag;
        this.ivThumbnail = ivThumbnail;
        this.tvFolderName = tvFolderName;
        this.tvFolderNum = tvFolderNum;
    }

    /**
     * Returns the row as a View; the field itself keeps its RelativeLayout type.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
