package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvinia.face.app.R;

import app.callbacks.ActionClickListener;
import app.ui.listener.SecondaryActionClickListener;

/**
 * Tip shown before a photo is used: how it is processed (on the device in localMode, else on the
 * server), with continue and cancel. Continue runs choiceCallback, cancel runs cancelCallback,
 * both after closing. The close icon hands the dialog to listener.
 */
public class ChoiceDialog extends ActivityDialog {

    public Runnable choiceCallback;
    public Runnable cancelCallback;
    public boolean localMode;
    public boolean cancelable;
    public ChoiceListener listener;

    public ChoiceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choice, null, false);
        setContentView(root);
        ((TextView) root.findViewById(R.id.tv_message)).setText(localMode
                ? R.string.choice_message_local : R.string.choice_message_server);
        root.findViewById(R.id.tv_confirm).setOnClickListener(new app.ui.listener.ActionClickListener(this, 5));
        root.findViewById(R.id.tv_cancel).setOnClickListener(new SecondaryActionClickListener(this, 4));
        root.findViewById(R.id.iv_close).setOnClickListener(new ActionClickListener(this, 3));
    }

    /** Continue or cancel was clicked: the dialog closes, then the matching callback runs. */
    public static void handleClick(ChoiceDialog dialog, View view) {
        dialog.dismiss();
        Runnable callback = view.getId() == R.id.tv_confirm ? dialog.choiceCallback : dialog.cancelCallback;
        if (callback != null) {
            callback.run();
        }
    }

    public interface ChoiceListener {
        void onClick(ChoiceDialog dialog);
    }
}
