/*
 * Groups unrelated callbacks and arithmetic helpers. It maps cursor rows into Entity objects,
 * delegates JSON parsing to JsonHelper.parseEntry, supplies the executor from
 * ExecutorsRegistrar.b, dismisses a ConfirmDialog on click and reports an app's minimum SDK
 * version.
 */
package app.concurrent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.calvinia.face.app.feature.album.AlbumAddActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import components.ComponentContainer;
import components.ComponentProvider;
import components.LazyValue;
import app.dialog.ConfirmDialog;
import json.JsonHelper;
import platform.ImageLoader;
import priority.PriorityMapping;
import records.Entity;
import entity.EntityFactory;
import persistence.ListenerHost;

public final class RecordMapper implements ComponentProvider, ListenerHost.Function, ImageLoader.LoaderCallback, JsonHelper.JsonParser, ConfirmDialog.ConfirmListener {
    /**
     * Shifts value by origin, scales it, then adds the offset: value 5, origin 2, scale 3 and
     * offset 1 give (5-2)*3+1 = 10.
     */
    public static float interpolate(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    /** Same as interpolate. */
    public static float lerp(float value, float origin, float scale, float offset) {
        return interpolate(value, origin, scale, offset);
    }

    public static int scaleAndAdd(int value, int numerator, int denominator, int offset) {
        // Multiplies before dividing, so integer truncation happens once at the end: 7*3/2+1 = 11.
        // A zero denominator throws ArithmeticException, and a product beyond int range wraps
        // around.
        return value * numerator / denominator + offset;
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder builderWithInt(String prefix, int number, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static StringBuilder builderWithStrings(String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(middle).append(suffix);
    }

    @Override // storage.ListenerHost.Function
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            Entity.EntityBuilder newBuilder = EntityFactory.builder();
            newBuilder.setName(cursor.getString(1));
            newBuilder.setPriority(PriorityMapping.fromValue(cursor.getInt(2)));
            String string = cursor.getString(3);
            // A null column leaves extras null rather than an empty array; flag 0 is
            // Base64.DEFAULT.
            newBuilder.extras = string == null ? null : Base64.decode(string, 0);
            arrayList.add(newBuilder.build());
        }
        return arrayList;
    }

    @Override // json.JsonHelper.JsonParser
    public final Object parse(JsonReader jsonReader) throws IOException {
        return JsonHelper.parseEntry(jsonReader);
    }

    @Override // components.ComponentProvider
    public final Object provide(ComponentContainer componentContainer) {
        LazyValue<ScheduledExecutorService> lazyValue = ExecutorsRegistrar.b;
        return lazyValue.get();
    }

    @Override // dialog.ConfirmDialog.ConfirmListener
    public final void onClick(ConfirmDialog confirmDialog) {
        int itemSpacing = AlbumAddActivity.itemSpacing;
        confirmDialog.dismiss();
    }

    @Override // platform.ImageLoader.LoaderCallback
    public final String getMinSdkVersion(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices and a missing
        // ApplicationInfo both yield an empty string.
        return (applicationInfo == null || Build.VERSION.SDK_INT < 24) ? "" : String.valueOf(applicationInfo.minSdkVersion);
    }
}
