/*
 * Handles a polled version file. A non-empty JSON body is written to the saved file that
 * loadLocalConfig reads. For this app's own file, the body also becomes the manager's onlineConfig
 * and triggers the dispatch-file request that CdnDispatchCallback answers.
 */
package app.cdn;

import android.text.TextUtils;

import app.holder.ValueHolder;
import app.http.ApiClient;
import app.util.AppUtils;
import app.util2.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CdnVersionCallback implements ApiClient.ResponseListener {

    public final CdnManager manager;
    public final boolean self;

    public CdnVersionCallback(CdnManager cdnManager, boolean self) {
        manager = cdnManager;
        this.self = self;
    }

    @Override
    public final void onSuccess(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return;
        }

        // The self and shared version maps are kept in separate files, so one poll never
        // overwrites the other.
        String file = (self ? CdnManager.SAVED_SELF_V_FILE : CdnManager.SAVED_OTHER_V_FILE);

        try {
            String savedFileName = AppUtils.context.getFilesDir().getAbsolutePath() + "/" + file;
            FileOutputStream fos = new FileOutputStream(FileUtils.createFile(savedFileName));
            fos.write(text.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A response for the shared file ends here after being saved to disk.
        ValueHolder info = new ValueHolder(json, 7);
        if (self) {
            manager.onlineConfig = info;
            CdnCallbackImpl callBackImpl = new CdnCallbackImpl(manager);
            // onlineConfig is set first so that buildUrl can append the version just received for
            // the dispatch file.
            String dispatchFile = manager.buildUrl(CdnManager.DISPATCH_FILE);
            ApiClient.INSTANCE.get(dispatchFile, new CdnDispatchCallback(manager, callBackImpl));
        }
    }

    /**
     * A failed poll is ignored, leaving the previous onlineConfig and saved files in place.
     */
    @Override
    public final void onError(String error) {
    }

}
