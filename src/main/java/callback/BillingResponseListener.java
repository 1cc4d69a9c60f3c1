package callback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Receives the notch lookup of BaseActivity.startBillingFlow (the top-bar adjustment; the billing
 * name is historical) and moves the screen's top bar below the notch.
 */
public final class BillingResponseListener {
    public final Activity activity;
    public final View topBar;

    public BillingResponseListener(Activity activity, View topBar) {
        this.activity = activity;
        this.topBar = topBar;
    }

    /**
     * Without a notch the bar stays where the layout puts it. With one, its top margin grows by
     * the notch height.
     */
    public void onResult(boolean hasNotch, int notchHeight) {
        if (!hasNotch || notchHeight <= 0 || topBar == null || activity.isFinishing()) {
            return;
        }
        ViewGroup.LayoutParams params = topBar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += notchHeight;
            topBar.setLayoutParams(params);
        } else {
            topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() + notchHeight,
                    topBar.getPaddingRight(), topBar.getPaddingBottom());
        }
    }
}
