package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.DialogLoadingBinding;

/**
 * The screens' own loading dialog (BaseActivity.showLoading): the animation only, no text and no
 * buttons, not closable by the user. loadingVisible is applied when the view is created, because
 * loadingView is null before the first show.
 */
public final class LoadingDialogImpl extends ActivityDialog {

    public boolean loadingVisible = true;
    public View loadingView;
    public DialogLoadingBinding binding;

    public LoadingDialogImpl(@NonNull Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null, false);
        binding = new DialogLoadingBinding((RelativeLayout) root,
                (ImageView) root.findViewById(R.id.iv_loading),
                (TextView) root.findViewById(R.id.tv_message),
                (TextView) root.findViewById(R.id.tv_cancel));
        setContentView(root);
        loadingView = binding.ivLoading;
        loadingView.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
    }
}
