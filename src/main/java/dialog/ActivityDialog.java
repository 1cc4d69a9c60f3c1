package dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * Base of the app's own dialogs: no title bar and a transparent window, so the layout draws its own
 * card. Subclasses set their content in onCreate.
 */
public class ActivityDialog extends android.app.Dialog {

    public ActivityDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * A button of a dialog was clicked. which is DialogInterface.BUTTON_POSITIVE or
     * BUTTON_NEGATIVE. The callback closes the dialog itself when it should close.
     */
    public interface DialogCallback {
        void onButtonClick(ActivityDialog dialog, int which);
    }
}
