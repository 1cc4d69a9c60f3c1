package com.calvinia.face.app.feature.editserver.template;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the video templates (file "template_spm"), opened by App at start.
 */
public final class TemplateSpm {
    private static final TemplateSpm INSTANCE = new TemplateSpm();

    public SharedPreferences prefs;

    public static TemplateSpm getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("template_spm", Context.MODE_PRIVATE);
    }
}
