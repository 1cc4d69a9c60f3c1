/*
 * Loads filter groups from config/filters.json and marks filters whose image file already exists
 * as downloaded. applyFilter applies a single filter to a bitmap in one shader pass inside a
 * temporary EGL context. It uploads the bitmap and the filter's lookup image as textures and draws
 * them with LutGrainProgram, passing both strengths and the filter type's ordinal. It then reads
 * the framebuffer back and deletes the program before releasing EGL.
 */
package app.effects;

import app.download.DownloadState;
import app.fenvinia.AssetHelper;
import app.util2.FileUtils;
import app.util2.JsonUtils;
import app.gl.LutGrainProgram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.android.billingclient.api.AppHelper;
import com.google.android.play.core.assetpacks.OffscreenEgl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.bean.FilterGroup;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public final class FilterManager {

    /**
     * Volatile so a context stored from one thread is seen by other threads.
     */
    public static volatile Context appContext;

    public static final FilterManager instance = new FilterManager();

    public List<FilterGroup> filterGroups;

    public final synchronized void loadFilters() {
        // Missing or empty lists trigger a load, so a config parsing to no groups is reread on
        // each call.
        if (filterGroups == null || filterGroups.size() == 0) {
            try {
                InputStream inputStream = AssetHelper.instance.openAsset("config/filters.json");
                String json = FileUtils.readStream(inputStream);
                inputStream.close();
                filterGroups = JsonUtils.fromJsonType(json, new FilterGroupListToken());
                
                for (FilterGroup filterGroup : filterGroups) {
                    for (Filter filter : filterGroup.filters) {
                        File filterFile = new File(filter.getImagePath());
                        // Filters whose image is already on disk are marked SUCCESS and so count
                        // as downloaded.
                        if (filterFile.exists()) {
                            filter.downloadState = DownloadState.SUCCESS;
                        }
                    }
                }
                filterGroups.size();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void applyFilter(Filter filter,
                                   Bitmap bitmap,
                                   float percent,
                                   float percent1,
                                   FilterCallback callback) {

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        OffscreenEgl egl = new OffscreenEgl();
        egl.create(width, height);

        int bitmapTexture = AppHelper.loadTexture(bitmap, false);

        Bitmap lookupBitmap = BitmapFactory.decodeFile(filter.getImagePath());

        int lutTex = AppHelper.loadTexture(lookupBitmap, true);

        LutGrainProgram program = new LutGrainProgram();
        // filter.type is passed by ordinal, so reordering that enum changes the number
        // LutGrainProgram receives.
        program.drawFilter(null, null, bitmapTexture, lutTex, percent, percent1, filter.type.ordinal());

        // The result is read straight from the framebuffer drawFilter drew into, at the input
        // bitmap's size.
        Bitmap result = GLBufferUtils.readFramebuffer(bitmap.getWidth(), bitmap.getHeight(), false);

        int programId = program.programId;
        // -1 marks a program already deleted, so deletion happens at most once per program.
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            program.programId = -1;
        }
        egl.releaseSurface();
        egl.release();

        if (callback != null) {
            callback.onCallback(result, 0);
        }
    }

}
