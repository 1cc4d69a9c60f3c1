/*
 * Holds the settings for one video export: duration, frame rate, output path, the config value
 * passed to the ExportConfig factory, and whether to size by the long side. It also carries the
 * image paths that the server layer renderer loads.
 */
package com.calvinia.face.app.feature.editserver.video.export;

public class VideoExportParam {
    /**
     * Sizing by the long side is the default unless the five-argument constructor overrides it.
     */
    public boolean toLongSide = true;
    // 视频时长
    public long durationUs;
    // 视频帧率
    public int frameRate;
    public String path;
    public int exportDefinedConfig;
    public String srcTexPath;
    public String resultTexPath;

    public VideoExportParam(long durationUs, int frameRate, String path, int exportDefinedConfig) {
        this.durationUs = durationUs;
        this.frameRate = frameRate;
        this.path = path;
        this.exportDefinedConfig = exportDefinedConfig;
    }

    /**
     * This constructor leaves path null, so the export methods need it set before use.
     */
    public VideoExportParam(long durationUs, int frameRate, int exportDefinedConfig) {
        this.durationUs = durationUs;
        this.frameRate = frameRate;
        this.exportDefinedConfig = exportDefinedConfig;
    }

    public VideoExportParam(long durationUs, int frameRate, String path, int exportDefinedConfig, boolean toLongSide) {
        this(durationUs, frameRate, path, exportDefinedConfig);
        this.toLongSide = toLongSide;
    }

    /**
     * Read by ExportPersonalityRender.init, so it must be called before the export starts.
     */
    public void setSrcResTexPath(String srcTexPath, String resultTexPath) {
        this.srcTexPath = srcTexPath;
        this.resultTexPath = resultTexPath;
    }
}
