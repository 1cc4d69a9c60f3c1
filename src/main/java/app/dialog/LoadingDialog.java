package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.DialogLoadingBinding;
import android.widget.TextView;

import app.ui.listener.ActionClickListener;
import dialog.ActivityDialog;

/**
 * Loading dialog with an animation, an optional message and an optional cancel button. It cannot
 * be closed by back or by a tap outside; set message, cancelText and cancelListener before show().
 * Without a cancelListener the cancel button only dismisses.
 */
public class LoadingDialog extends ActivityDialog {

    public String message;
    public String cancelText;
    public ButtonListener cancelListener;
    public DialogLoadingBinding binding;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null, false);
        binding = new DialogLoadingBinding((RelativeLayout) root,
                (ImageView) root.findViewById(R.id.iv_loading),
                (TextView) root.findViewById(R.id.tv_message),
                (TextView) root.findViewById(R.id.tv_cancel));
        setContentView(root);
        binding.tvMessage.setText(message);
        binding.tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        binding.tvCancel.setText(cancelText);
        binding.tvCancel.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        binding.tvCancel.setOnClickListener(new ActionClickListener(this, 7));
    }

    /** The cancel button of a LoadingDialog was clicked; the listener closes the dialog itself. */
    public interface ButtonListener {
        void onButtonClick(LoadingDialog dialog);
    }
}
