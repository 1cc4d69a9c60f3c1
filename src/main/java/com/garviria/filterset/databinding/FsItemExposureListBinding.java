package com.garviria.filterset.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fs_item_exposure_list.xml: the thumbnail and the name of one row (progressState is looked up but not kept).
 */
public final class FsItemExposureListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView ivShow;
    @NonNull
    public final TextView tvName;

    public FsItemExposureListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivShow, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivShow = ivShow;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
