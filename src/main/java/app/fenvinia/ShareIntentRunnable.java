/*
 * Builds and launches the ACTION_SEND chooser, on the main thread, for the file prepared by
 * ShareFileRunnable. It turns that runnable's final path into a URI, stores it in the owning
 * ShareHelper, grants read access, starts the chooser and then runs onDone.
 */
package app.fenvinia;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.util.AppUtils;

import java.io.File;

public final class ShareIntentRunnable implements Runnable {
    public final ShareHelper.ShareFileRunnable target;
    public final boolean isVideo;
    public final String packageName;
    public final Runnable onDone;

    public ShareIntentRunnable(ShareHelper.ShareFileRunnable target,
                               boolean isVideo,
                               String packageName,
                               Runnable onDone) {
        this.target = target;
        this.isVideo = isVideo;
        this.packageName = packageName;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        final ShareHelper helper = target.helper;
        final Intent intent = new Intent(Intent.ACTION_SEND);
        final String type = isVideo ? "video/*" : "image/*";
        intent.setType(type);
        // From Android N, plain file URIs cannot be handed to other apps, so a content URI from
        // FileProvider is used. The authority "<package>.fileprovider" must match a provider
        // declared in the manifest that covers the cache directories.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            helper.shareUri = FileProvider.getUriForFile(AppUtils.context, AppUtils.context.getPackageName() + ".fileprovider", new File(target.path));
        } else {
            helper.shareUri = Uri.fromFile(new File(target.path));
        }
        intent.putExtra(Intent.EXTRA_STREAM, helper.shareUri);

        /*
         * 0x10000000, // FLAG_ACTIVITY_NEW_TASK
         * 0x00000001, // FLAG_GRANT_READ_URI_PERMISSION
         */
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // addFlags keeps the NEW_TASK flag set just above. The read grant lets the receiving app
        // open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(packageName)) {
            // With a package set, the share goes only to that app instead of every app that
            // accepts the type.
            intent.setPackage(packageName);
        }
        helper.activity.startActivity(Intent.createChooser(intent, "Share"));
        // onDone runs right after the chooser starts, not after the user finishes sharing.
        if (onDone != null) {
            onDone.run();
        }
    }
}
