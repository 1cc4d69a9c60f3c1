/*
 * One class fills three callback roles, chosen by the kind passed to the constructor: it parses a
 * JSON object into a FileInfo, supplies a component, and closes an ActivityDialog on button
 * clicks. Kind 0 yields the scheduled executor from ExecutorsRegistrar.a and any other kind
 * delegates to FirebaseInstallationsRegistrar. For clicks, kind 2 also logs an analytics event,
 * while every other kind only dismisses.
 */
package app.concurrent;

import android.util.Base64;
import android.util.JsonReader;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;

import analytics.AnalyticsTracker;
import components.ComponentContainer;
import components.ComponentProvider;
import components.LazyValue;
import dialog.ActivityDialog;
import json.JsonHelper;
import model.CharsetHolder;
import model.FileInfo;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

public final class DensityUtil implements ComponentProvider, JsonHelper.JsonParser, ActivityDialog.DialogCallback {

    // selects which of the callbacks this instance stands for
    public final int kind;

    public DensityUtil(int kind) {
        this.kind = kind;
    }

    @Override // json.JsonHelper.JsonParser
    public final Object parse(JsonReader jsonReader) throws IOException {
        FileInfo.FileInfoBuilder fileInfoBuilder = new FileInfo.FileInfoBuilder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "name":
                    String nextString = jsonReader.nextString();
                    if (nextString == null) {
                        throw new NullPointerException("Null name");
                    }
                    fileInfoBuilder.name = nextString;
                    break;
                case "size":
                    fileInfoBuilder.size = jsonReader.nextLong();
                    break;
                case "uuid":
                    // Flag 2 is Base64.NO_WRAP. The decoded bytes become text through
                    // CharsetHolder.CHARSET, and malformed Base64 makes decode throw
                    // IllegalArgumentException.
                    byte[] decode = Base64.decode(jsonReader.nextString(), 2);
                    fileInfoBuilder.uuid = new String(decode, CharsetHolder.CHARSET);
                    break;
                case "baseAddress":
                    fileInfoBuilder.baseAddress = jsonReader.nextLong();
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return fileInfoBuilder.build();
    }

    @Override // components.ComponentProvider
    public final Object provide(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 0:
                LazyValue<ScheduledExecutorService> lazyValue = ExecutorsRegistrar.a;
                return lazyValue.get();
            default:
                return FirebaseInstallationsRegistrar.a(componentContainer);
        }
    }

    @Override // dialog.ActivityDialog.DialogCallback
    public final void onButtonClick(ActivityDialog activityDialog, int which) {
        switch (this.kind) {
            case 1:
                int versionCode = AddServerEditActivity.VERSION_CODE;
                activityDialog.dismiss();
                return;
            case 2:
                int noIndex = EditServerActivity.NO_INDEX;
                activityDialog.dismiss();
                // Logged only after the dismiss, with a fixed version label of "1.0".
                AnalyticsTracker.trackEvent("编辑页_二次确认弹窗_取消", "1.0");
                return;
            default:
                int requestCode = HairEditActivity.REQUEST_CODE;
                activityDialog.dismiss();
                return;
        }
    }
}
