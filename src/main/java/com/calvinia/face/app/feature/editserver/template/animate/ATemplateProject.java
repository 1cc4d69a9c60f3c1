/*
 * Specialises TemplateProject for animated templates. The zip, the unpacked folder, the download
 * URL and the bundled-asset path all sit under an "animate" subfolder keyed by the project name.
 * getAnimateTemplate lazily parses base.json from the unpacked folder into the inherited template
 * field and reuses it on later calls.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import app.download.DownloadState;
import template.TemplateInfo;
import app.util2.FileUtils;
import app.util2.JsonUtils;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calvinia.face.app.feature.editserver.template.TemplateProject;

public class ATemplateProject extends TemplateProject {

    public ATemplateProject() {
    }

    /**
     * Name-only form used to request a download: not downloaded, empty key, zero sizes, no info,
     * and a FAIL state until a download reports otherwise.
     */
    public ATemplateProject(String name) {
        this(false, name, "", false,
                0, 0, 0, null,DownloadState.FAIL);
    }

    public ATemplateProject(boolean downloaded, String name, String key, boolean favorites, int category, int width, int height, TemplateInfo info ,DownloadState status) {
        super(downloaded, name, key, favorites, category, width, height, info, status);
    }

    public ATemplateProject(ATemplateProject project) {
        super(project);
    }

    @Override
    @JsonIgnore
    public String getFileZipPath() {
        return AppHelper.templateFolder() + "/animate/" + name + ".zip";
    }

    @Override
    @JsonIgnore
    public String getFileDir() {
        return AppHelper.templateFolder() + "/animate/" + name + "/";
    }

    @Override
    @JsonIgnore
    public String getFileUrl() {
        return AppHelper.resourceUrl("template/animate/" + name + ".zip");
    }

    @Override
    @JsonIgnore
    public String getAssetZipDir() {
        return "template/animate/" + name + ".zip";
    }


    @JsonIgnore
    public AnimateTemplate getAnimateTemplate() {
        // Parsing runs only while the cache is empty; later calls return the cached object, cast
        // from the inherited field.
        if (template == null) {
            try {
                String baseJsonPath = getFileDir() + "base.json";

                String jsonStr = FileUtils.readFileToString(baseJsonPath);
                template = JsonUtils.fromJson(jsonStr, AnimateTemplate.class);
            } catch (Throwable e) {
                e.printStackTrace();
                FileUtils.deleteRecursively(getFileDir());
                downloadState = DownloadState.FAIL;
                return null;
            }
        }
        return (AnimateTemplate) template;
    }


}
