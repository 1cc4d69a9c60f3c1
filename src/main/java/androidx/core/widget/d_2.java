package androidx.core.widget;

/**
 * The app's own outlined task (despite the package): one Runnable per (target, kind), each kind
 * being one step of the screen or worker named by its caller:
 *   2 export video encoder (GlVideoExporter), 5 billing connected (BillingManager), 7 WatercolorClickListener,
 *   9 AddServerEditActivity, 10 cartoon.task.CartoonTask, 11 SettingsOpenListener, 12 AlbumAddActivity,
 *   13 FaceRecognitionActivity, 14 ResultCallback/MultiActionHandler, 15 ArtBreederTaskRunner,
 *   16 ServerBackgroundRenderer, 18 SyncScrollListener, 19 HomeBanner2Carousel.
 * Each kind's work is written by the job it serves.
 */
public final class d_2 implements Runnable {

    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // Export video-encoder feed (GlVideoExporter = app.export.ExportTask): slots into the encoder.
                ((app.export.ExportStages) target).encodeFrames();
                break;
            }
            case 5: {
                // Billing connected: the owned subscriptions are restored (BillingManager.d with
                // restoring set) and the plan prices are loaded for the purchase screen.
                app.billing.BillingManager manager = (app.billing.BillingManager) target;
                manager.restoring = true;
                manager.queryPurchasesAsync("subs", manager::d);
                manager.runWhenConnected(new query.QueryProductsTask(manager, "subs", vip.VipManager.vipProductIds,
                        (result, products) -> vip.VipManager.savePrices(products), 0));
                break;
            }
            default:
                break;
        }
    }
}
