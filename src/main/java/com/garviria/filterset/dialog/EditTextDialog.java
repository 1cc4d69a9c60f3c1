/*
 * Builds a dialog without a title and with a transparent background from the fs_dialog_edit_text
 * layout. It checks that the layout's required child views are present, then wraps them in a view
 * binding. The cancel, done and edit-text views each get a click listener that holds this dialog.
 * The binding exists from a successful onCreateView until onDismiss, which sets it back to null.
 */
package com.garviria.filterset.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.garviria.filterset.databinding.FsDialogEditTextBinding;
import com.calvinia.face.app.R;

import app.ui.listener.ActionClickListener;
import app.ui.listener.SecondaryActionClickListener;
import app.ui.listener.TertiaryActionClickListener;

public class EditTextDialog extends DialogFragment {
    /**
     * Holds the dialog's views; it is set only after every required view was found and is null
     * again after onDismiss.
     */
    public FsDialogEditTextBinding binding;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog, so the window styling is
        // skipped in that case.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // transparent background
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        // Inflated without a parent; the root is later cast to RelativeLayout when the binding is
        // built.
        View root = inflater.inflate(R.layout.fs_dialog_edit_text, null, false);
        // id of the first required view that is missing
        int missingId = R.id.tv_cancel;
        // missingId is moved to the next id before each lookup, so when a lookup fails it names
        // the first absent view; for example, if tv_done is missing, the checks stop with
        // missingId equal to tv_done.
        TextView tvCancel = (TextView) ViewBindings.findChildViewById(root, R.id.tv_cancel);
        if (tvCancel != null) {
            missingId = R.id.tv_content;
            // tv_content must exist but is not stored in the binding.
            if ((TextView) ViewBindings.findChildViewById(root, R.id.tv_content) != null) {
                missingId = R.id.tv_done;
                TextView tvDone = (TextView) ViewBindings.findChildViewById(root, R.id.tv_done);
                if (tvDone != null) {
                    missingId = R.id.tv_editing;
                    EditText tvEditing = (EditText) ViewBindings.findChildViewById(root, R.id.tv_editing);
                    if (tvEditing != null) {
                        binding = new FsDialogEditTextBinding((RelativeLayout) root, tvCancel, tvDone, tvEditing);

                        tvCancel.setOnClickListener(new ActionClickListener(this, 0));
                        binding.tvDone.setOnClickListener(new SecondaryActionClickListener(this, 0));
                        // The edit text starts empty each time the view is created, whatever it
                        // held before.
                        binding.tvEditing.setText(null);
                        binding.tvEditing.setOnClickListener(new TertiaryActionClickListener(this, 0));
                        return binding.rootView;
                    }
                }
            }
        }
        // Reached only when a lookup failed; the exception message carries the full resource name
        // of the missing id.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the binding here stops the fragment from keeping references to views of a
        // dismissed dialog.
        binding = null;
    }
}
