package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.calvinia.face.app.R;

import app.ui.listener.ActionClickListener;
import app.ui.listener.SecondaryActionClickListener;
import dialog.ActivityDialog;

/**
 * Says that no face was found in the photo and offers to choose another one. Both buttons close
 * the dialog first, then run confirmAction or cancelAction when set.
 */
public class ServerEditDialog extends ActivityDialog {

    public Runnable confirmAction;
    public Runnable cancelAction;

    public ServerEditDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_server_edit, null, false);
        setContentView(root);
        root.findViewById(R.id.tv_confirm).setOnClickListener(new ActionClickListener(this, 4));
        root.findViewById(R.id.tv_cancel).setOnClickListener(new SecondaryActionClickListener(this, 3));
    }
}
