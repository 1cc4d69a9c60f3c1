/*
 * The caller sets imagePath and backgroundColor before show, and onCreate applies both when it
 * builds the view. Glide then loads the file asynchronously into the preview view, and a click
 * listener on the root closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.R;

import dialog.ActivityDialog;

/**
 * Shows the picture at imagePath full screen on backgroundColor; a tap anywhere closes it.
 */
public class ImagePreviewDialog extends ActivityDialog implements View.OnClickListener {

    public String imagePath;
    /**
     * Left unset it stays 0, which as an ARGB colour is fully transparent.
     */
    public int backgroundColor;

    public ImagePreviewDialog(@NonNull Context context) {
        super(context);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_image_preview, null, false);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Stretches the window to the whole screen after the content is set; without this the
            // dialog keeps its default wrapped size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        root.setBackgroundColor(backgroundColor);
        root.setOnClickListener(this);
        ImageView imageView = root.findViewById(R.id.iv_preview);
        // The load is tied to the dialog's context, so Glide handles its lifetime for that
        // context.
        Glide.with(getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
