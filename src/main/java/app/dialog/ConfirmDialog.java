/*
 * Callers set the texts and listeners through the setters or the fields before the dialog is
 * shown; onCreate reads them once to build the view. onClick then sends a tap on either button to
 * its listener. The dialog keeps no other state, so a field changed after the dialog is first
 * created does not update what is on screen.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.DialogAppAlertBinding;
import com.calvinia.face.app.view.AppUITextView;

import dialog.ActivityDialog;

/**
 * A message with a negative and a positive button, without a title. The message shows only when
 * hasMessage is set (setMessage sets both). A button shows when it has text; its listener closes
 * the dialog itself, a button without a listener only closes it.
 */
public class ConfirmDialog extends ActivityDialog implements View.OnClickListener {

    public String message;
    /**
     * Kept apart from message so that only setMessage turns the text on; assigning message
     * directly leaves it hidden.
     */
    public boolean hasMessage;
    public String positiveText;
    public String negativeText;
    public ConfirmListener positiveListener;
    public ConfirmListener negativeListener;
    public DialogAppAlertBinding binding;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public void setMessage(String message) {
        this.message = message;
        // A null message hides the text; an empty string still counts as a message and shows an
        // empty line.
        this.hasMessage = message != null;
    }

    public void setPositiveButton(String text, ConfirmListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, ConfirmListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_alert, null, false);
        // The binding is built by hand from the inflated root, so every id here must exist in
        // dialog_app_alert with the cast type, or this line fails when the dialog first shows.
        binding = new DialogAppAlertBinding((RelativeLayout) root,
                (LinearLayout) root.findViewById(R.id.button_layout),
                (AppUITextView) root.findViewById(R.id.title_text),
                (AppUITextView) root.findViewById(R.id.message_text),
                (AppUITextView) root.findViewById(R.id.confirm_text),
                (AppUITextView) root.findViewById(R.id.cancel_text));
        setContentView(root);
        binding.titleText.setVisibility(View.GONE);
        binding.messageText.setText(message);
        binding.messageText.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
        binding.confirmText.setText(positiveText);
        // Only null hides a button; an empty string leaves a visible button with no label.
        binding.confirmText.setVisibility(positiveText == null ? View.GONE : View.VISIBLE);
        binding.cancelText.setText(negativeText);
        binding.cancelText.setVisibility(negativeText == null ? View.GONE : View.VISIBLE);
        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // identity.
        binding.confirmText.setOnClickListener(this);
        binding.cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than confirmText, which in practice is cancelText, picks the negative
        // listener; when a listener is set, the dialog stays open unless that listener dismisses
        // it.
        ConfirmListener listener = v == binding.confirmText ? positiveListener : negativeListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onClick(ConfirmDialog dialog);
    }
}
