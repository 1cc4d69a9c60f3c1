/*
 * Starts MP4 exports of a project and keeps each running ExportTask in a list, so that
 * requestCancel can cancel every task that is still running. The two export methods differ in
 * their frame renderer: ExportPersonalityRender, which uses the server layer pipeline with source
 * and result images, or ExportAnimateRender, which uses AnimateRenderer. Each method creates the
 * output file, builds an ExportConfig from the parameters and the project's aspect ratio, and
 * starts the task. The listener removes and destroys the task when it ends and reports the outcome
 * through the SaveCallback. One shared instance holds the list.
 */
package com.calvinia.face.app.feature.editserver.video.export;

import android.net.Uri;
import android.util.Log;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.calvinia.face.app.feature.editserver.template.layer.FrameLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;
import com.calvinia.face.app.feature.editserver.video.network.BaseProject;

import com.prilaren.vavcomposition.export.ExportResult;
import app.export.ExportListener;
import app.export.ExportTask;
import app.util2.FileUtils;
import gif.NdkGifExporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnimateExporterHelper {
    private static final String TAG = "AnimateExporterHelper";

    /**
     * Created eagerly, so every caller shares one task list.
     */
    private static final AnimateExporterHelper instance = new AnimateExporterHelper();

    /**
     * Tasks are added before starting and removed in onEnd, so the list holds only tasks that have
     * not yet ended.
     */
    private final List<ExportTask> glVideoExporterList = new ArrayList<>();
    private final List<NdkGifExporter> ndkGifExporterList = new ArrayList<>();

    private AnimateExporterHelper() {

    }

    public static AnimateExporterHelper getInstance() {
        return instance;
    }

    /**
     * Returns the started task, or null if the output file could not be created, in which case the
     * callback is never called. Success (code 1000) reports the path or MediaStore URI; any other
     * code reports null and false.
     */
    public ExportTask exportMp4(Project project, VideoExportParam videoExportParam, BaseProject.SaveCallback callback) {
        String outputPath = videoExportParam.path;
        try {
            if (false) {
                throw (IOException) null;
            }
            // The output file must exist before the exporter starts writing to it.
            FileUtils.createFile(outputPath);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "exportMp4: error");
            return null;
        }

        ExportConfig exportConfig;
        // Chooses between the factory that sizes by the long side and the plain factory. Both use
        // the project's width-to-height ratio as a float, for example 1920/1080 ≈ 1.78.
        if (videoExportParam.toLongSide) {
            exportConfig = ExportConfig.Factory.createByLongSide(
                    videoExportParam.exportDefinedConfig,
                    1.0f * project.width / project.height,
                    outputPath,
                    videoExportParam.durationUs,
                    videoExportParam.frameRate,
                    false);
        } else {
            exportConfig = ExportConfig.Factory.create(
                    videoExportParam.exportDefinedConfig,
                    1.0f * project.width / project.height,
                    outputPath,
                    videoExportParam.durationUs,
                    videoExportParam.frameRate);
        }

        ExportTask glVideoExporter = new ExportTask();
        // Added before startExport, so requestCancel can reach the task at once.
        glVideoExporterList.add(glVideoExporter);
        ExportPersonalityRender exportRender = new ExportPersonalityRender(videoExportParam);
        // The renderer receives project.clone() rather than the caller's project instance.
        exportRender.setData(project.clone());
        glVideoExporter.configure(exportRender, null);
        glVideoExporter.startExport(exportConfig, new ExportListener() {
            @Override
            public void onEnd(ExportConfig userConfig, ExportResult s, Uri tmpOutUri) {
                // Each task is removed and destroyed on every outcome before the callback runs.
                glVideoExporterList.remove(glVideoExporter);
                glVideoExporter.destroy();
                // 编辑任务完成
                if (s.code == 1000) {
                    // Only code 1000 counts as success. With useMediaStore, the temporary URI string
                    // is reported instead of the path.
                    String outputPath = exportConfig.useMediaStore ? tmpOutUri.toString() : userConfig.outputPath;
                    // 回调保存结果
                    callback.onCallback(outputPath, true);
                }
                // 编辑任务取消或者其他失败
                else {
                    Log.d(TAG, "onEnd: " + s.code);
                    callback.onCallback(null, false);
                }
            }

            @Override
            public void onProgressed(long l, long l1) {

            }
        });

        return glVideoExporter;
    }

    /**
     * Same flow as exportMp4 but renders through ExportAnimateRender and returns nothing. If
     * creating the file fails, it returns silently without calling the callback.
     */
    public void exportMp4SimpleProject(Project project, VideoExportParam videoExportParam, BaseProject.SaveCallback callback) {
        String outputPath = videoExportParam.path;
        try {
            if (false) {
                throw (IOException) null;
            }
            FileUtils.createFile(outputPath);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "exportMp4: error");
            return;
        }

        ExportConfig exportConfig;
        if (videoExportParam.toLongSide) {
            exportConfig = ExportConfig.Factory.createByLongSide(
                    videoExportParam.exportDefinedConfig,
                    1.0f * project.width / project.height,
                    outputPath,
                    videoExportParam.durationUs,
                    videoExportParam.frameRate,
                    false);
        } else {
            exportConfig = ExportConfig.Factory.create(
                    videoExportParam.exportDefinedConfig,
                    1.0f * project.width / project.height,
                    outputPath,
                    videoExportParam.durationUs,
                    videoExportParam.frameRate);
        }

        ExportTask glVideoExporter = new ExportTask();
        glVideoExporterList.add(glVideoExporter);
        ExportAnimateRender exportRender = new ExportAnimateRender();
        exportRender.initData(project.clone());
        glVideoExporter.configure(exportRender, null);
        glVideoExporter.startExport(exportConfig, new ExportListener() {
            @Override
            public void onEnd(ExportConfig userConfig, ExportResult s, Uri tmpOutUri) {
                glVideoExporterList.remove(glVideoExporter);
                glVideoExporter.destroy();
                // 编辑任务完成
                if (s.code == 1000) {
                    String outputPath = exportConfig.useMediaStore ? tmpOutUri.toString() : userConfig.outputPath;
                    // 回调保存结果
                    callback.onCallback(outputPath, true);
                }
                else if (s.code != 1001) {
                    // Code 1001 falls through both branches, so for that code the callback is
                    // never called. Any code other than 1000 and 1001 reports failure.
                    Log.d(TAG, "onEnd: " + s.code);
                    callback.onCallback(null, false);
                }
            }

            @Override
            public void onProgressed(long l, long l1) {

            }
        });
    }

    public void requestCancel() {
        for (ExportTask exporter : glVideoExporterList) {
            // Null entries and tasks whose state equals 3 are not cancelled. Cancelled tasks still
            // leave the list through their own onEnd.
            if (exporter != null && exporter.state != 3) {
                exporter.cancel();
            }
        }
        for (NdkGifExporter exporter : ndkGifExporterList) {
        }
    }

    /**
     * Clears cached GL handles on every layer so that a new context recreates them. Video layers
     * also lose their renderer, and frame layers skip the type checks after the common reset.
     */
    public void resetLayerGl(Project project) {
        for (ImageLayer layer : project.layers) {
            layer.textureId = -1;
            layer.blendFilter = null;
            if (layer instanceof FrameLayer) {
                continue;
            }
            if (layer instanceof VideoLayer) {
                VideoLayer videoLayer = (VideoLayer) layer;
                videoLayer.videoLayerRenderer = null;
            }
        }
    }
}
