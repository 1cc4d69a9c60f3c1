/*
 * Binder interface for the IObjectWrapper descriptor: Stub registers that descriptor, and
 * asInterface turns a binder into an ObjectWrapper. It uses the local object when
 * queryLocalInterface finds one in this process, and otherwise wraps the binder in ImageDecoder; a
 * null binder yields null.
 */
package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.common.zzb;

public interface ObjectWrapper extends IInterface {

    abstract class Stub extends zzb implements ObjectWrapper {

        @NonNull
        public static ObjectWrapper asInterface(@NonNull IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (localInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) localInterface;
            }
            return new ImageDecoder(binder);
        }

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
