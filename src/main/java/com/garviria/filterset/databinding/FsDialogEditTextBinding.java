/*
 * Holds the root RelativeLayout of the edit-text dialog with its cancel and done text views and
 * the EditText, all passed in ready-made to the public constructor.
 */
package com.garviria.filterset.databinding;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fs_dialog_edit_text.xml kept by EditTextDialog.
 */
public final class FsDialogEditTextBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvDone;
    @NonNull
    public final EditText tvEditing;

    /**
     * No lookup or null check happens here. tvCancel and tvDone share a type, so passing them in
     * swapped order still compiles.
     */
    public FsDialogEditTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCancel, @NonNull TextView tvDone, @NonNull EditText tvEditing) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvDone = tvDone;
        this.tvEditing = tvEditing;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
