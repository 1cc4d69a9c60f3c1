package paywall;

import android.view.View;

import com.calvinia.face.app.feature.purchase.PurchaseActivity;

/**
 * The close button of the purchase screen. PurchaseActivity sets kind 1 and then kind 0 on the
 * same view; both close the screen.
 */
public final class BackClickListener implements View.OnClickListener {

    public final PurchaseActivity activity;
    public final int kind;

    public BackClickListener(PurchaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
