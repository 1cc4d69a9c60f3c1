package base;

import android.content.Context;

import androidx.annotation.NonNull;

import dialog.ActivityDialog;

/**
 * Base of dialogs that build their pages from the context they were opened in. T is the dialog's
 * own type.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends ActivityDialog {

    public final Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }
}
