// Stand-in for Firebase's LibraryVersionComponent (firebase-common, not served here): its callback
// that reads a library version value from the app's Context.
package platform;

import android.content.Context;

public final class ImageLoader {

    /** Reads the version value from the context. */
    public interface LoaderCallback {
        String getMinSdkVersion(Context context);
    }

    private ImageLoader() {
    }
}
