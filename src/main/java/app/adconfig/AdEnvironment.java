/*
 * Holds the flag AdUnitIds reads once at class load to pick IDs.
 */
package app.adconfig;

public final class AdEnvironment {
    // 0 = Test, 1 = Online
    public static final Integer environment = 1;
}
