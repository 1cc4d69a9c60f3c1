package app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.LayoutAppAlertBinding;
import com.calvinia.face.app.view.AppUITextView;

import app.callbacks.ActionClickListener;

import listener.MultiActionClickListener;

public final class AppAlertView extends RelativeLayout {

    public String title, message, positive, negative;
    public boolean hasTitle = false, hasMessage = false, hasPositive = false, hasNegative = false;
    public AlertAction positiveAction, negativeAction;
    public ViewGroup parent;
    public LayoutAppAlertBinding binding;

    public AppAlertView(@NonNull Context context) {
        super(context, null);
        // Inflates into this view and checks each child. The first missing id is named in the
        // thrown exception.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_app_alert, this);
        int id = R.id.ll_buttons;
        LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(this, id);
        if (buttons != null) {
            id = R.id.tv_message;
            AppUITextView leftText = (AppUITextView) ViewBindings.findChildViewById(this, id);
            if (leftText != null) {
                id = R.id.tv_negative;
                AppUITextView midText = (AppUITextView) ViewBindings.findChildViewById(this, id);
                if (midText != null) {
                    id = R.id.tv_positive;
                    AppUITextView rightText = (AppUITextView) ViewBindings.findChildViewById(this, id);
                    if (rightText != null) {
                        id = R.id.tv_title;
                        AppUITextView centerText = (AppUITextView) ViewBindings.findChildViewById(this, id);
                        if (centerText != null) {
                            binding = new LayoutAppAlertBinding(this, buttons, leftText, midText, rightText, centerText);
                            return;
                        }
                    }
                }
            }
        }
        String name = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Does nothing until show has set parent. Hides the container as well as removing this view.
     */
    public final void dismiss() {
        ViewGroup viewGroup = parent;
        if (viewGroup == null) return;
        viewGroup.removeView(this);
        parent.setVisibility(View.INVISIBLE);
    }

    public final void setMessage(String message) {
        this.message = message;
        // A null message hides its text view; an empty one keeps it.
        hasMessage = message != null;
    }

    public final void setPositive(String positive, AlertAction action) {
        this.positive = positive;
        this.positiveAction = action;
        // Shown when there is text or an action, so an action alone still shows the button.
        hasPositive = !TextUtils.isEmpty(positive) || action != null;
    }

    public final void setNegative(String negative, AlertAction action) {
        this.negative = negative;
        this.negativeAction = action;
        // The negative button is shown once this is called, even with no text and no action.
        hasNegative = true;
    }

    public final void setTitle(String title) {
        this.title = title;
        hasTitle = title != null;
    }

    public final void show(ViewGroup root) {
        binding.leftText.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        binding.centerText.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
        binding.midText.setVisibility(hasPositive ? View.VISIBLE : View.GONE);
        binding.rightText.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
        binding.buttons.setVisibility(hasPositive || hasNegative ? View.VISIBLE : View.GONE);
        // With only the negative button, its start margin is dropped.
        if (hasNegative && !hasPositive) {
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) binding.rightText.getLayoutParams();
            params.setMarginStart(0);
            binding.rightText.setLayoutParams(params);
        }
        // Click listeners are replaced on each show.
        binding.midText.setOnClickListener(new MultiActionClickListener(this, 8));
        binding.rightText.setOnClickListener(new ActionClickListener(this, 11));
        binding.leftText.setText(title);
        binding.centerText.setText(message);
        binding.midText.setText(positive);
        binding.rightText.setText(negative);
        // A view can have only one parent, so call dismiss before showing again; otherwise addView
        // throws.
        parent = root;
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setVisibility(View.VISIBLE);
    }

    public interface AlertAction {
        void onClick(AppAlertView view);
    }
}
