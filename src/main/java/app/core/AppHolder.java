package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Holds the application context for code that has no context of its own. App.onCreate calls
 * init once; AppContextHolder, AppContext and AppUtils read the same fields.
 */
public class AppHolder {

    public static Context context;
    public static Context appContext;

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = app;
        appContext = app;
    }

    /**
     * False for a null context and for an activity (also behind a ContextWrapper) that is
     * finishing or destroyed, so images are not loaded into a closing screen.
     */
    public static boolean isAvailable(Context ctx) {
        if (ctx == null) {
            return false;
        }
        while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper
                && ((ContextWrapper) ctx).getBaseContext() != null
                && ((ContextWrapper) ctx).getBaseContext() != ctx) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isContextValid(Context ctx) {
        return isAvailable(ctx);
    }
}
