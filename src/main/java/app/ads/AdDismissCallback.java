package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import callbacks.DismissListener;

/**
 * Forwards the dismiss event to the listener. A failed show is also reported to the listener as a
 * dismissal, so the caller can continue.
 */
public final class AdDismissCallback extends FullScreenContentCallback {
    public final AdManager manager = AdManager.INSTANCE;
    public final DismissListener callback;
    
    public AdDismissCallback(DismissListener callback) {
        super();
        this.callback = callback;
    }
    
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // A null listener is allowed. Dismissal is then ignored.
        if (this.callback != null) {
            this.callback.onDismiss();
        }
    }
    
    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (this.callback != null) {
            this.callback.onDismiss();
        }
    }
}
