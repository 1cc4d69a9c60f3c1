/*
 * An alert panel that a caller fills in and then places inside a container. The constructor
 * inflates and binds the layout. Callers use the setters, which store text and actions and set the
 * has* flags. show(root) uses those flags to set each part's visibility, applies the texts and
 * click listeners, fills root with the alert and makes root visible. dismiss removes the alert and
 * hides that root again. The flags are read only in show, so setters called after show have no
 * effect until the next show.
 */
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
    /**
     * All flags start false, so any part whose setter is never called stays GONE.
     */
    public boolean hasTitle = false, hasMessage = false, hasPositive = false, hasNegative = false;
    public AlertAction positiveAction, negativeAction;
    public ViewGroup parent;
    public LayoutAppAlertBinding binding;

    public AppAlertView(@NonNull Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_app_alert, this);
        // Each required child is looked up in turn. The id variable keeps the last id tried, so
        // the exception below names the first view that is missing.
        int id = R.id.ll_buttons;
        LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(this, id);
        if (buttons != null) {
            id = R.id.tv_message;
            AppUITextView messageText = (AppUITextView) ViewBindings.findChildViewById(this, id);
            if (messageText != null) {
                id = R.id.tv_negative;
                AppUITextView negativeText = (AppUITextView) ViewBindings.findChildViewById(this, id);
                if (negativeText != null) {
                    id = R.id.tv_positive;
                    AppUITextView positiveText = (AppUITextView) ViewBindings.findChildViewById(this, id);
                    if (positiveText != null) {
                        id = R.id.tv_title;
                        AppUITextView titleText = (AppUITextView) ViewBindings.findChildViewById(this, id);
                        if (titleText != null) {
                            binding = new LayoutAppAlertBinding(this, buttons, titleText, messageText, positiveText, negativeText);
                            return;
                        }
                    }
                }
            }
        }
        String name = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public final void dismiss() {
        ViewGroup viewGroup = parent;
        // Before the first show, parent is null and dismiss does nothing.
        if (viewGroup == null) return;
        viewGroup.removeView(this);
        // INVISIBLE keeps the container's layout space, unlike GONE.
        parent.setVisibility(View.INVISIBLE);
    }

    public final void setMessage(String message) {
        this.message = message;
        // Only null hides the message; an empty string still shows an empty message view.
        hasMessage = message != null;
    }

    public final void setPositive(String positive, AlertAction action) {
        this.positive = positive;
        this.positiveAction = action;
        // The button shows when it has text or an action. For example, ("", null) hides it, while
        // (null, action) shows it with no text.
        hasPositive = !TextUtils.isEmpty(positive) || action != null;
    }

    public final void setNegative(String negative, AlertAction action) {
        this.negative = negative;
        this.negativeAction = action;
        // After this call the cancel button always shows, even when both the text and the action
        // are null.
        hasNegative = true;
    }

    public final void setTitle(String title) {
        this.title = title;
        hasTitle = title != null;
    }

    public final void show(ViewGroup root) {
        binding.titleText.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        binding.messageText.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
        binding.confirmButton.setVisibility(hasPositive ? View.VISIBLE : View.GONE);
        binding.cancelButton.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
        binding.buttonContainer.setVisibility(hasPositive || hasNegative ? View.VISIBLE : View.GONE);
        // When the cancel button is the only button, its start margin is set to 0. Nothing
        // restores that margin, so a later show with both buttons on this view keeps the zero
        // margin.
        if (hasNegative && !hasPositive) {
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) binding.cancelButton.getLayoutParams();
            params.setMarginStart(0);
            binding.cancelButton.setLayoutParams(params);
        }
        // New click listeners are attached on every show and replace the earlier ones.
        binding.confirmButton.setOnClickListener(new MultiActionClickListener(this, 8));
        binding.cancelButton.setOnClickListener(new ActionClickListener(this, 11));
        binding.titleText.setText(title);
        binding.messageText.setText(message);
        binding.confirmButton.setText(positive);
        binding.cancelButton.setText(negative);
        parent = root;
        // The alert fills the whole root.
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setVisibility(View.VISIBLE);
    }

    public interface AlertAction {
        void onClick(AppAlertView view);
    }
}
