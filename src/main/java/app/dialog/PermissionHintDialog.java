/*
 * The dialog carries no input fields: onCreate inflates dialog_album_hint, wraps it in a binding
 * and fills the title and message from fixed string resources. The OK button's click goes to an
 * ActionClickListener, which handles it.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.DialogAlbumHintBinding;
import com.calvinia.face.app.view.AppUITextView;

import app.ui.listener.ActionClickListener;
import dialog.ActivityDialog;

/**
 * Hint shown on the album screen about the photo permission, closed by its OK button.
 */
public class PermissionHintDialog extends ActivityDialog {

    public DialogAlbumHintBinding binding;

    public PermissionHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_album_hint, null, false);
        // Built by hand from ids looked up in the inflated root; each id must exist in the layout
        // with the cast type.
        binding = new DialogAlbumHintBinding((RelativeLayout) root,
                (AppUITextView) root.findViewById(R.id.title_text),
                (AppUITextView) root.findViewById(R.id.message_text),
                (AppUITextView) root.findViewById(R.id.confirm_text));
        setContentView(root);
        binding.titleText.setText(R.string.album_permission_hint_title);
        binding.messageText.setText(R.string.album_permission_hint_message);
        // Kind 3 selects which action ActionClickListener runs for this dialog.
        binding.confirmText.setOnClickListener(new ActionClickListener(this, 3));
    }
}
