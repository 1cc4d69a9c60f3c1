package dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.DialogRatingBinding;

import app.callbacks.ClickDispatcher;
import app.ui.listener.ActionClickListener;
import app.ui.listener.SecondaryActionClickListener;
import app.ui.listener.TertiaryActionClickListener;
import dialog.ActivityDialog;
import listener.MultiActionClickListener;

/**
 * Rate-us dialog: five stars, submit and a negative button (negativeText). Submit is enabled once
 * a star is chosen; five stars open the app's store page. Both buttons close the dialog.
 */
public class RatingViewHolder extends ActivityDialog implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    public String negativeText;
    public Callback callback;
    public int rating;
    public DialogRatingBinding binding;

    public RatingViewHolder(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rating, null, false);
        binding = DialogRatingBinding.bind(root);
        setContentView(root);
        binding.negativeButton.setText(negativeText);
        binding.rootView.setOnClickListener(new ClickDispatcher(1));
        binding.star1.setOnClickListener(new ActionClickListener(this, 6));
        binding.star2.setOnClickListener(new SecondaryActionClickListener(this, 5));
        binding.star3.setOnClickListener(new TertiaryActionClickListener(this, 4));
        binding.star4.setOnClickListener(new MultiActionClickListener(this, 3));
        binding.star5.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.star5) {
            binding.star1.setSelected(true);
            binding.star2.setSelected(true);
            binding.star3.setSelected(true);
            binding.star4.setSelected(true);
            binding.star5.setSelected(true);
            binding.confirmButton.setEnabled(true);
            binding.confirmButton.setSelected(true);
            binding.rateImage.setImageResource(R.drawable.pop_rate_img);
            rating = 5;
            return;
        }
        dismiss();
        if (v == binding.confirmButton && rating == 5) {
            Context context = getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /** Context of the showing that opened the dialog (screen and showing count). */
    public interface Callback {
    }
}
