/*
 * Describes a watercolor preset whose filters come from a zip that is downloaded, extracted under
 * the app's external "watercolors" directory, and then read lazily from a JSON file named by the
 * id. Id 0 is the built-in "Normal" entry and has no filters. unZipFile has to succeed before
 * getFilters can find its JSON file. A read or parse failure deletes the extracted folder and sets
 * downloadState back to FAIL, which marks the preset for download again.
 */
package prilaren.com.pack.bean;

import android.widget.ImageView;

import com.android.billingclient.api.AppHelper;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;

import app.fenvinia.AssetHelper;
import app.fenvinia.ThreadUtils;

import app.download.DownloadState;

import app.callbacks.UiTaskRunnable;

import app.util2.FileUtils;

import app.effects.QuateVikManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.filterset.WatercolorFilter;

public class Watercolor {
    /**
     * With id 0, getFilters returns null without reading any file, and its download state starts
     * as SUCCESS.
     */
    public static final Watercolor original = new Watercolor(0,"Normal","original.png",0,null, DownloadState.SUCCESS);
    public int id;
    private List<WatercolorFilter> filters;
    public String name;
    public String thumbnail;
    public int state;
    /**
     * Instances made by the no-arg constructor start as FAIL; getFilters also falls back to FAIL
     * when reading the filters fails.
     */
    public DownloadState downloadState = DownloadState.FAIL;

    public Watercolor() { }

    public Watercolor(int id, String name, String thumbnail, int state,List<WatercolorFilter> filters,DownloadState downloadState) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.state = state;
        // Each filter is copied through WatercolorFilter's copy constructor, so the new preset
        // holds its own filter objects. A null list stays null and is loaded from disk later by
        // getFilters.
        if (filters != null) {
            this.filters = new ArrayList<>();
            for (WatercolorFilter filter : filters) {
                this.filters.add(new WatercolorFilter(filter));
            }
        }
        this.downloadState = downloadState;
    }

    public Watercolor(Watercolor watercolor) {
        // Passes the private field rather than getFilters(), so copying never triggers a disk read
        // or the delete-on-failure path.
        this(watercolor.id,watercolor.name,watercolor.thumbnail,watercolor.state,watercolor.filters,watercolor.downloadState);
    }

    @JsonIgnore
    public void loadThumbnail(ImageView iv) {
        String name = "filterset/watercolors/thumbnail/" + thumbnail;
        // A bundled asset is preferred; only when it can't be opened does Glide load the resource
        // URL for the same relative path.
        if (AssetHelper.canOpenAsset(iv.getContext(), name)) {
            String thumbPath = "file:///android_asset/" + name;
            Glide.with(iv).load(thumbPath).into(iv);
        } else {
            String thumbPath = AppHelper.resourceUrl(name);
            Glide.with(iv).load(thumbPath).into(iv);
        }
    }

    public List<WatercolorFilter> getFilters() {
        // The built-in entry always yields null, even if a filters list was passed to its
        // constructor.
        if (id == 0) return null;
        // Read once and cached. For example, id 7 reads <watercolors dir>/7/7.json and keeps the
        // parsed list for later calls.
        if (filters == null) {
            try {
                filters = com.alibaba.fastjson.JSON.parseArray(FileUtils.readFileToString(getFileDir() + id + ".json"),WatercolorFilter.class);
            } catch (Throwable e) {
                e.printStackTrace();
                FileUtils.deleteDirectory(getFileDir());
                downloadState = DownloadState.FAIL;
                return null;
            }
        }
        return filters;
    }

    @JsonIgnore
    public String getFileUrl() {
        return  AppHelper.resourceUrl("filterset/watercolors/" + id + ".zip");
    }

    @JsonIgnore
    public String getAssetZipDir() {
        // Relative path without the "filterset/" prefix that getFileUrl uses.
        return "watercolors/" + id + ".zip";
    }

    @JsonIgnore
    public String getFileZipPath() {
        File externalFilesDir = QuateVikManager.appContext.getExternalFilesDir("watercolors");
        // The zip sits directly in the external "watercolors" directory; for example, id 7 gives
        // <dir>/7.zip next to the <dir>/7/ folder from getFileDir.
        return externalFilesDir.getAbsolutePath() + "/" + id + ".zip";
    }

    @JsonIgnore
    public String getFileDir() {
        File externalFilesDir = QuateVikManager.appContext.getExternalFilesDir("watercolors");
        return externalFilesDir.getAbsolutePath() + "/" + id + "/";
    }

    @JsonIgnore
    public boolean unZipFile() {
        File zipFile = new File(getFileZipPath());
        if (zipFile.exists()) {
            // Extracts into the zip's parent, the "watercolors" directory itself. The entries
            // inside the zip therefore decide whether files land in the id folder that getFileDir
            // and getFilters expect.
            boolean b = FileUtils.unzip(zipFile.getAbsolutePath(), zipFile.getParent());
            // removes the zip in the background once extracted
            ThreadUtils.runBackground(new UiTaskRunnable(zipFile, 21));
            return b;
        }
        // Returns false without touching disk when no zip is present.
        return false;
    }

    private static void deleteFileNow(File file) {
        // Deletes synchronously on the calling thread; deleteFile simply forwards here.
        FileUtils.deleteRecursively(file);
    }

    public static void deleteFile(final File file) {
        deleteFileNow(file);
    }
}
