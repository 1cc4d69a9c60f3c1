/*
 * A clickable text span that, on tap, puts a fixed support email address on the clipboard and
 * shows a centred toast confirming the copy. It reaches the dialog's context through the pager
 * adapter it is given. The canCopy flag blocks repeat taps while it is false.
 */
package com.calvinia.face.app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.export.UiTaskRunnable;

import app.util3.ThreadUtil;

import com.calvinia.face.app.R;

public final class EmailCopySpan extends ClickableSpan {

    public final FailToRestoreDialog.TextViewPagerAdapter adapter;

    public boolean canCopy = true;

    public EmailCopySpan(FailToRestoreDialog.TextViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(@NonNull View view) {
        // Taps while the flag is false do nothing, so a quick run of taps copies and toasts only
        // once.
        if (!canCopy) return;

        canCopy = false;

        // Clears the flag before anything else, then has the main thread run a task 2100 ms later
        // that is handed this span.
        ThreadUtil.runOnMainThreadDelayed(new UiTaskRunnable(this, 3), 2100L);

        FailToRestoreDialog dialog = adapter.outer;
        ((ClipboardManager) dialog.context.getSystemService("clipboard"))
                .setPrimaryClip(ClipData.newPlainText("email_address", "support@mail.example"));
        Toast toast = Toast.makeText(dialog.context, R.string.copied_mailbox, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
