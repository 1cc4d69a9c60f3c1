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
import com.calvinia.face.app.databinding.DialogSmileLoadingBinding;
import com.calvinia.face.app.view.AppUITextView;

import dialog.ActivityDialog;

/**
 * Waiting card with an icon, a title and a message, shown while the screen prepares its work.
 * The user cannot close it; the screen dismisses it when done. Empty texts are hidden.
 */
public class WaitingDialog extends ActivityDialog {

    public String title;
    public String message;
    public DialogSmileLoadingBinding binding;

    public WaitingDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_smile_loading, null, false);
        binding = new DialogSmileLoadingBinding((RelativeLayout) root,
                (ImageView) root.findViewById(R.id.smile_icon),
                (AppUITextView) root.findViewById(R.id.title_text),
                (AppUITextView) root.findViewById(R.id.message_text));
        setContentView(root);
        binding.titleText.setText(title);
        binding.titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        binding.messageText.setText(message);
        binding.messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
