package subscribe;

import android.view.View;

import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

/**
 * Subscription clicks. kind 3: "Go Pro" on the add edit screen opens the purchase screen (source
 * 5) with the chosen style's name; kind 5: the weekly plan on the purchase screen.
 */
public final class SubscribeClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public SubscribeClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                AddServerEditActivity activity = (AddServerEditActivity) target;
                ServerCartoonShowItem item = activity.showItems.get(activity.currentIndex);
                PurchaseActivity.startPurchaseActivity(5, activity, item != null ? item.getShowName() : null);
                break;
            }
            case 5:
                ((PurchaseActivity) target).selectPlan(0);
                break;
        }
    }
}
