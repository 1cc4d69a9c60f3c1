package tasks;

import app.callbacks.UiTaskRunnable;
import dialog.ChoiceDialog;

/**
 * Close button of a choice dialog: the dialog is dismissed and UiTaskRunnable(target, action)
 * runs, e.g. 17 finishes the retouch editor.
 */
public final class DialogChoiceTask implements ChoiceDialog.ChoiceListener {
    public final Object target;
    public final int action;

    public DialogChoiceTask(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(ChoiceDialog dialog) {
        dialog.dismiss();
        new UiTaskRunnable(target, action).run();
    }
}
