package com.calvinia.face.app.feature.editserver.template;

import android.os.Environment;

import com.android.billingclient.api.AppHelper;

import java.io.File;

/**
 * Folders of the video templates: the unpacked template of a project, and the gallery folder that
 * exported template videos are copied to.
 */
public final class TpDir {

    private TpDir() {
    }

    /** Folder of an unpacked animate template, the same as ATemplateProject.getFileDir. */
    public static String getProjectFileDir(String projectName) {
        return AppHelper.templateFolder() + "/animate/" + projectName + "/";
    }

    /** A new file in the public Movies folder of the app, named by the current time. */
    public static String getTemplateExportAbsPath() {
        String album = AppHelper.application.getApplicationInfo().loadLabel(AppHelper.application.getPackageManager()).toString();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), album);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
