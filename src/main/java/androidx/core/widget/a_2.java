package androidx.core.widget;

/**
 * The app's own outlined task (despite the package): one Runnable per (target, kind), each kind
 * being one step of the screen or worker named by its caller:
 *   1 KoloroCheckListener, 3 BoxBlurFilter, 6 AddAllTaskRunnable, 7 AlbumAddActivity,
 *   11 EditServerActivity, 12 CartoonTask, 14 HairItemSelectListener, 15 UiTaskRunnable (ResultActivity saved).
 * Each kind's work is written by the job it serves.
 */
public final class a_2 implements Runnable {

    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14: {
                // Hair editor, 500 ms after a locked hair opened the purchase screen: the pro tip
                // stays on the canvas while the user is still not premium and the hair is pro.
                app.hair.HairItemSelectListener listener = (app.hair.HairItemSelectListener) target;
                com.calvinia.face.app.feature.haircut.HairItem item = listener.activity.selectedItem;
                if (!app.billing.BillingManager.isPremium() && item != null && item.pro == 1) {
                    listener.activity.binding.proTipView.setVisibility(android.view.View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }
}
