package com.calvinia.face.app.feature.editserver.template;

import app.ads3.Callback;
import app.download.DownloadState;

import com.calvinia.face.app.feature.editserver.template.animate.ATemplateProject;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

/**
 * Gets templates by name: downloads and unpacks the zip when it is not there yet, then reads it.
 */
public final class TemplateMgr {

    private TemplateMgr() {
    }

    /** The callback gets the parsed animate template, or null when download or parsing fails. */
    public static void getAnimateTemplate(String name, Callback<AnimateTemplate> callback) {
        ATemplateProject project = new ATemplateProject(name);
        AnimateHelper.getInstance().downloadTemplate(project, (key, current, total, state) -> {
            if (state == DownloadState.SUCCESS) {
                project.downloadState = DownloadState.SUCCESS;
                callback.onCallback(project.getAnimateTemplate());
            } else if (state == DownloadState.FAIL) {
                callback.onCallback(null);
            }
        });
    }
}
