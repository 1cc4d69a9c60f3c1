/*
 * Multi-role callback whose two fields are cast according to the interface invoked: consent form
 * load listener, banner item click listener, or transaction work. On form load it stores the form
 * on the ConsentManager and shows it only when the app's own process is in the foreground and the
 * user is not premium. The click role delegates to HomeBanner2Carousel, and the work role records
 * a batch of events as succeeded.
 */
package app.callback;

import android.app.Activity;
import android.app.ActivityManager;
import android.util.Log;

import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel;
import com.calvinia.face.app.feature.home.homeview.banner2.TouchInterceptHandler;

import java.util.Iterator;
import java.util.List;

import consent.ConsentForm;
import consent.ConsentFormLoadListener;
import app.billing.BillingManager;
import app.manager.ConsentLogListener;
import app.manager.ConsentManager;
import transaction.TransactionRunner;

public final class ConsentLoadCallback implements TransactionRunner.Work, BaseAdapter.ItemClickListener, ConsentFormLoadListener {
    public final Object owner;
    public final Object activity;

    public ConsentLoadCallback(Object owner, Object activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override // consent.ConsentFormLoadListener
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ConsentManager consentManager = (ConsentManager) this.owner;
        Activity activity = (Activity) this.activity;
        // The form is stored before the foreground check, so it stays on the manager even when it
        // is not shown.
        consentManager.consentInfo = consentForm;
        Log.e("UserConsentManager", "load: " + Thread.currentThread().getName());
        // Only show the form while the app's own process is in the foreground
        boolean inForeground = false;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) activity.getSystemService("activity")).getRunningAppProcesses();
        // A null or empty process list leaves inForeground false, so the form is not shown.
        if (!(runningAppProcesses == null || runningAppProcesses.size() <= 0)) {
            String packageName = activity.getPackageName();
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ActivityManager.RunningAppProcessInfo next = it.next();
                // Importance 100 is the foreground importance constant; requiring the name to
                // equal the package name ignores other processes.
                if (next.importance == 100 && next.processName.equals(packageName)) {
                    inForeground = true;
                    break;
                }
            }
        }
        if (inForeground && !BillingManager.isPremium() && consentManager.consentInfo != null) {
            consentManager.consentInfo.show(activity, new ConsentLogListener());
        }
    }

    @Override // com.calvinia.face.app.feature.base.BaseAdapter.ItemClickListener
    public final void onItemClick(int i, Object obj) {
        HomeBanner2Carousel.handleItemClick((HomeBanner2Carousel) this.owner, (TouchInterceptHandler) this.activity, i, (HomeToonItem) obj);
    }

    @Override // transaction.TransactionRunner.Work
    public final Object execute() {
        UploadContext uploadContext = (UploadContext) this.owner;
        Iterable iterable = (Iterable) this.activity;
        // The work has no result, so it returns null.
        uploadContext.eventStore.recordSuccess(iterable);
        return null;
    }
}
