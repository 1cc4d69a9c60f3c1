package app.core;

/**
 * Another name callers use for the application context; the field is AppHolder's.
 */
public final class AppContext extends AppHolder {
}
