/*
 * Shows message in a card whose root view has a click listener. The text is read once in onCreate,
 * so it must be set before the first show. The dialog listens to its own dismissal and then tells
 * listener, if set.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.DialogTipBinding;

import app.ui.listener.TertiaryActionClickListener;

/**
 * Shows message in a small card; a tap on the card closes it. Set message (and listener, told
 * when the dialog has closed) before show().
 */
public class MessageDialog extends ActivityDialog implements DialogInterface.OnDismissListener {

    /**
     * Read only in onCreate; later changes do not update the shown text.
     */
    public String message;
    /**
     * May be null; then a dismissal tells no one.
     */
    public Listener listener;
    public DialogTipBinding binding;

    public MessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip, null, false);
        binding = new DialogTipBinding((RelativeLayout) root, (TextView) root.findViewById(R.id.tip_text));
        setContentView(root);
        binding.tipText.setText(message);
        binding.rootView.setOnClickListener(new TertiaryActionClickListener(this, 5));
        // A later setOnDismissListener call by a caller would replace this one, and listener would
        // no longer be told.
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whatever closed the dialog.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public interface Listener {
        void onConfirm();
    }
}
