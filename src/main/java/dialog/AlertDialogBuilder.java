/*
 * Builds a simple alert from stored fields. The setters only record texts and callbacks; onCreate,
 * which runs on the first show, inflates the layout, builds the binding from view ids, copies the
 * texts into it and sets each view's visibility. Texts set after the first show are not applied.
 * The two button views get click listeners built from this dialog and a number.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.DialogAppAlertBinding;
import com.calvinia.face.app.view.AppUITextView;

import app.ui.listener.SecondaryActionClickListener;
import app.ui.listener.TertiaryActionClickListener;

/**
 * Alert with an optional title, a message and up to two buttons. Set the texts and listeners
 * before show(). A button without text is hidden; a button with text but no listener does nothing
 * when clicked.
 */
public class AlertDialogBuilder extends ActivityDialog {

    /**
     * Hidden when null or empty.
     */
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public DialogCallback positiveListener;
    public DialogCallback negativeListener;
    public DialogAppAlertBinding binding;

    public AlertDialogBuilder(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // Kept as a String, so any styling in the CharSequence is lost; null stays null.
        this.title = title == null ? null : title.toString();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null text hides the button; a null listener leaves it visible but inert.
     */
    public void setPositiveButton(String text, DialogCallback listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, DialogCallback listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; setContentView attaches the root to the dialog window.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_alert, null, false);
        binding = new DialogAppAlertBinding((RelativeLayout) root,
                (LinearLayout) root.findViewById(R.id.button_layout),
                (AppUITextView) root.findViewById(R.id.title_text),
                (AppUITextView) root.findViewById(R.id.message_text),
                (AppUITextView) root.findViewById(R.id.confirm_text),
                (AppUITextView) root.findViewById(R.id.cancel_text));
        setContentView(root);
        binding.titleText.setText(title);
        // isEmpty hides the title and message for both null and "".
        binding.titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        binding.messageText.setText(message);
        binding.messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        binding.confirmText.setText(positiveText);
        // The buttons check only for null, so an empty-string text still shows an empty button.
        binding.confirmText.setVisibility(positiveText == null ? View.GONE : View.VISIBLE);
        binding.cancelText.setText(negativeText);
        binding.cancelText.setVisibility(negativeText == null ? View.GONE : View.VISIBLE);
        // The confirm and cancel views get different listener types with the same number.
        binding.confirmText.setOnClickListener(new TertiaryActionClickListener(this, 2));
        binding.cancelText.setOnClickListener(new SecondaryActionClickListener(this, 2));
    }
}
