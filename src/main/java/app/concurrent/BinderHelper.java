/*
 * Static helpers for unwrapping a binder from a Parcel, reading a checked argument, building
 * strings, logging with a number and filling a set, plus a component provider that always returns
 * the shared main-thread executor.
 */
package app.concurrent;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzee;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.HashSet;
import java.util.List;

import components.ComponentContainer;
import components.ComponentProvider;
import components.LazyValue;

import java.util.concurrent.ScheduledExecutorService;

public final class BinderHelper implements ComponentProvider {
    /**
     * Reads a strong binder from the parcel's current position and then recycles the parcel, so
     * the caller must not use the parcel after this returns.
     */
    public static IObjectWrapper readInterface(Parcel obtain) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(obtain.readStrongBinder());
        obtain.recycle();
        return asInterface;
    }

    /**
     * Passes the command's name, the count and the list to zzh.zzh before reading; args.get throws
     * IndexOutOfBoundsException when index is outside the list.
     */
    public static Object checkArgsAndGet(zzbl command, int count, List args, int index) {
        zzh.zzh(command.name(), count, args);
        return args.get(index);
    }

    public static String joinToString(String prefix, Object value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Appends to the caller's own builder, which keeps the added text afterwards; for example
     * "id=" with 7 and ";" yields "id=7;".
     */
    public static String appendAndBuild(StringBuilder builder, int number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }

    public static void reportWithNumber(String prefix, int number, String tag) {
        zzee.zze(tag, new StringBuilder(prefix).append(number).toString());
    }

    /**
     * Duplicate arguments collapse in the HashSet, so the set may grow by fewer than four.
     */
    public static void addFour(HashSet set, String first, String second, String third, String fourth) {
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }

    @Override // components.ComponentProvider
    public final Object provide(ComponentContainer componentContainer) {
        LazyValue<ScheduledExecutorService> lazyValue = ExecutorsRegistrar.a;
        return MainThreadExecutor.INSTANCE;
    }
}
