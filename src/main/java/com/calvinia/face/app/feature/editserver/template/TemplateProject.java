package com.calvinia.face.app.feature.editserver.template;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.io.Serializable;

import app.download.DownloadState;
import app.fenvinia.ThreadUtils;
import app.util2.FileUtils;
import template.TemplateInfo;

/**
 * A downloadable template: its zip on the CDN (getFileUrl), the local zip (getFileZipPath), the
 * folder it unpacks to (getFileDir), the copy shipped in the assets (getAssetZipDir), and the parsed
 * template once read.
 */
public abstract class TemplateProject implements Serializable {
    public boolean downloaded;
    public String name;
    public String key;
    public boolean favorites;
    public int category;
    public int width;
    public int height;
    public TemplateInfo template;
    public DownloadState downloadState = DownloadState.UNKNOWN;

    public TemplateProject() {
    }

    public TemplateProject(boolean downloaded, String name, String key, boolean favorites, int category,
                           int width, int height, TemplateInfo template, DownloadState downloadState) {
        this.downloaded = downloaded;
        this.name = name;
        this.key = key;
        this.favorites = favorites;
        this.category = category;
        this.width = width;
        this.height = height;
        this.template = template;
        this.downloadState = downloadState;
    }

    public TemplateProject(TemplateProject project) {
        this(project.downloaded, project.name, project.key, project.favorites, project.category,
                project.width, project.height, project.template, project.downloadState);
    }

    @JsonIgnore
    public abstract String getFileZipPath();

    @JsonIgnore
    public abstract String getFileDir();

    @JsonIgnore
    public abstract String getFileUrl();

    @JsonIgnore
    public abstract String getAssetZipDir();

    /**
     * Unpacks the zip next to itself, then deletes the zip on a background thread. False when the
     * zip does not exist or cannot be unpacked.
     */
    @JsonIgnore
    public boolean unZipFile() {
        File zipFile = new File(getFileZipPath());
        if (!zipFile.exists()) {
            return false;
        }
        boolean succeed = FileUtils.unzip(zipFile.getAbsolutePath(), zipFile.getParent());
        ThreadUtils.runBackground(() -> FileUtils.deleteRecursively(zipFile.getAbsolutePath()));
        return succeed;
    }

    /** Deletes a template file or folder with everything in it. */
    public static void cleanUp(File file) {
        if (file != null) {
            FileUtils.deleteRecursively(file.getAbsolutePath());
        }
    }
}
