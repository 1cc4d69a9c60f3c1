/*
 * Callbacks from an export: progress as the current time and the total duration in microseconds,
 * then completion with config, result and output uri.
 */
package app.export;

import android.net.Uri;

import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.export.ExportResult;

public interface ExportListener {

    void onProgressed(long us, long durationUs);

    void onEnd(ExportConfig config, ExportResult result, Uri uri);

}
