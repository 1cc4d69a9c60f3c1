/*
 * Models an exposure preset whose filter list comes from a zip. getFileUrl gives the remote zip
 * address and getFileZipPath gives where the zip sits locally. unZipFile extracts it into the
 * exposures directory, and getFilters then parses the JSON file under getFileDir on first use. The
 * two built-in presets, custom and original, have no file and report no filters. The thumbnail
 * loader prefers a bundled asset over the remote address.
 */
package prilaren.com.pack.bean;

import app.concurrent.BinderHelper;

import android.widget.ImageView;

import androidx.browser.trusted.h_2;

import app.download.DownloadState;
import app.effects.QuateVikManager;
import app.fenvinia.AssetHelper;
import app.fenvinia.ThreadUtils;
import app.util2.FileUtils;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Exposure {

    public static final Exposure custom = new Exposure(-1,
            "Custom", "custom.png",0,null, DownloadState.SUCCESS,0);

    public static final Exposure original = new Exposure(0,
            "Normal", "original.png",0,null, DownloadState.SUCCESS,0);

    public int id;
    public String name;
    public String thumbnail;
    public int state;

    /**
     * Null until it is supplied by the constructor or parsed lazily in getFilters.
     */
    private List<ExposureFilter> filters;
    public int adjustMode;
    public DownloadState downloadState = DownloadState.FAIL;

    public Exposure(){
    }

    public Exposure(int id, String name, String thumbnail, int state,List<ExposureFilter> filters, DownloadState downloadState,int adjustMode) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.state = state;
        this.adjustMode = adjustMode;
        // Each filter is copied, so editing percent on this instance's filters leaves the source
        // list untouched. A null list stays null and is loaded from disk later.
        if (filters != null) {
            this.filters =new ArrayList<>();
            for (ExposureFilter filter : filters) {
                this.filters.add(new ExposureFilter(filter));
            }

        }
        this.downloadState = downloadState;
    }

    public Exposure(Exposure Exposure) {
        this(Exposure.id, Exposure.name, Exposure.thumbnail, Exposure.state, Exposure.filters, Exposure.downloadState,Exposure.adjustMode);
    }

    @JsonIgnore
    public String getFileUrl() {
        return AppHelper.resourceUrl("filterset/exposures/" + id + ".zip");
    }

    @JsonIgnore
    public String getFileZipPath() {
        File file = QuateVikManager.appContext.getExternalFilesDir("exposures");
        return BinderHelper.appendAndBuild(new StringBuilder().append(file.getAbsolutePath()).append("/"), id, ".zip");
    }

    @JsonIgnore
    public String getFileDir() {
        File file = QuateVikManager.appContext.getExternalFilesDir("exposures");
        return BinderHelper.appendAndBuild(new StringBuilder().append(file.getAbsolutePath()).append("/"), id, "/");
    }

    @JsonIgnore
    public void loadThumbnail(ImageView siv) {
        String asset = "filterset/exposures/thumbnail/" + this.thumbnail;
        String url;
        if (AssetHelper.canOpenAsset(siv.getContext(),asset)) {
            url = h_2.join("file:///android_asset/", asset);
        } else {
            url = AppHelper.resourceUrl(asset);
        }
        com.bumptech.glide.Glide.with(siv).load(url).into(siv);
    }

    public List<ExposureFilter> getFilters() {
        // Ids -1 and 0 are the custom and original presets, which have no JSON on disk.
        if (id == -1) return null;
        if (id == 0) return null;
        if (filters == null) {
            try {
                // For id 7, this reads 7.json inside the directory from getFileDir. On any
                // failure, the extracted folder is deleted and downloadState is set to FAIL. The
                // filters field stays null, so the next call tries again.
                String cameraFiltes = FileUtils.readFileToString(getFileDir()+id+".json");
                filters = com.alibaba.fastjson.JSON.parseArray(cameraFiltes, ExposureFilter.class);
            } catch (Throwable e) {
                e.printStackTrace();
                FileUtils.deleteRecursively(getFileDir());
                downloadState = DownloadState.FAIL;
                return null;
            }
        }
        return filters;
    }

    @JsonIgnore
    public boolean unZipFile() {
        // Extraction goes into the zip's parent, the exposures directory, so the archive's own
        // layout decides whether getFileDir exists afterwards. The zip is deleted in the
        // background whether or not unzip succeeded, and a missing zip returns false.
        boolean succeed = false;
        File zipFile =new File(getFileZipPath());
        if (zipFile.exists()) {
            succeed = FileUtils.unzip(zipFile.getAbsolutePath(), zipFile.getParent());
            //删除zip
            ThreadUtils.runBackground(() -> FileUtils.deleteRecursively(zipFile));
        }
        return succeed;
    }

}
