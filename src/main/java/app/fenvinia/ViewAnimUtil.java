package app.fenvinia;

import android.view.View;

/**
 * Short fades for showing and hiding views.
 */
public final class ViewAnimUtil {

    public static final long DURATION = 200L;

    /** Fades the view in (made visible first) or out (made invisible at the end). */
    public static void animateVisibility(final View view, final boolean show) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION).withEndAction(null).start();
        } else {
            view.animate().alpha(0f).setDuration(DURATION)
                    .withEndAction(() -> view.setVisibility(View.INVISIBLE)).start();
        }
    }
}
