// Stand-in for the Play Services measurement SDK's command type (zzbl, not served here): a command
// known by its name.
package com.google.android.gms.internal.measurement;

public interface zzbl {
    String name();
}
