/*
 * Singleton that fetches an animate template by name and turns it into an editable Project.
 * downloadProject starts a background job. downloadTemplate then either unzips a local zip,
 * accepts an existing unpacked folder, or downloads and unzips the zip, and reports SUCCESS or
 * FAIL to a listener. On success the parsed AnimateTemplate becomes a Project through
 * loadAnimateTemplateProject, which builds one layer per template layer by its type code.
 * initProject afterwards swaps placeholder images for the caller's images and refits layers by
 * scale type.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.ads3.Callback;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.fenvinia.BitmapUtils;
import app.fenvinia.LayoutUtils;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;
import template.TemplateLayer;

import com.android.billingclient.api.AppHelper;
import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.garviria.picsfeature.bean.layer.StickerLayer;
import com.calvinia.face.app.feature.editserver.template.TemplateMgr;
import com.calvinia.face.app.feature.editserver.template.layer.AnimateImageLayer;
import com.calvinia.face.app.feature.editserver.template.layer.AnimateTextLayer;
import com.calvinia.face.app.feature.editserver.template.layer.CameraPosLayer;
import com.calvinia.face.app.feature.editserver.template.layer.FrameLayer;
import com.calvinia.face.app.feature.editserver.template.layer.SourceLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;

import java.io.File;
import java.util.List;

public class AnimateHelper {

    public static AnimateHelper getInstance() {
        return instance;
    }

    private AnimateHelper() {
    }

    private static final AnimateHelper instance = new AnimateHelper();

    public void downloadProject(String project, Callback<Pair<Project, AnimateTemplate>> callback) {
        ATemplateProject tProject = new ATemplateProject(project);
        // The whole download-and-build chain starts off the main thread.
        ThreadUtils.runBackground(() -> downloadProjectTemplate(tProject, callback));
    }

    public void downloadProjectTemplate(ATemplateProject project, Callback<Pair<Project, AnimateTemplate>> callback) {
        // Success is delivered on the thread that reports progress, while failure is posted to the
        // main thread.
        AnimateHelper.getInstance().downloadTemplate(project, (path, current, total, status) -> {
            if (status == DownloadState.SUCCESS) {
                AnimateTemplate template = project.getAnimateTemplate();
                // A template that fails to parse (getAnimateTemplate has already deleted its
                // folder), or a folder that cannot be unpacked, ends in a null callback instead of
                // a pair.
                Project proj = template == null ? null : AnimateHelper.getInstance().loadAnimateTemplateProject(true, project, template);
                if (template == null || proj == null) {
                    callback.onCallback(null);
                    return;
                }
                Pair<Project, AnimateTemplate> p = new Pair<>(proj, template);
                callback.onCallback(p);
            } else if (status == DownloadState.FAIL) {
                ThreadUtils.runOnMain(() -> callback.onCallback(null));
            }
        });
    }

    public void downloadTemplate(ATemplateProject project, @NonNull Callback<AnimateTemplate> callback) {
        // A null project or an empty name answers null at once.
        if (project == null || TextUtils.isEmpty(project.name)) {
            callback.onCallback(null);
            return;
        }

        TemplateMgr.getAnimateTemplate(project.name, callback);
    }

    public void downloadTemplate(ATemplateProject project, DownloadHelper.ProgressListener listener) {
        if (project == null || TextUtils.isEmpty(project.name)) {
            // A missing name reports FAIL with progress 0 of 1.
            listener.update("", 0, 1, DownloadState.FAIL);
            return;
        }

        // A zip on disk wins and is unpacked again; an unpacked folder alone counts as done; only
        // when neither exists is the zip fetched from getFileUrl into getFileZipPath.
        if (new File(project.getFileZipPath()).exists()) {
            project.unZipFile();
            // 已经下载了，直接解压
            listener.update("", 1, 1, DownloadState.SUCCESS);

        } else if (new File(project.getFileDir()).exists()) {
            listener.update("", 1, 1, DownloadState.SUCCESS);
        } else {
            DownloadHelper.getInstance().download(project.getFileZipPath(), project.getFileUrl(), project.getFileZipPath(),
                    (path, current, total, status) -> {
                        if (status == DownloadState.SUCCESS) {
                            // Unzipping happens before SUCCESS is forwarded, so the listener can
                            // read base.json straight away.
                            project.unZipFile();
                        }
                        listener.update(path, current, total, status);
                    });
        }
    }

    public String getATemplateDir(String project) {
        // Same folder layout as ATemplateProject.getFileDir, built from a bare name.
        return AppHelper.templateFolder() + "/animate/" + project + "/";
    }
    /**
     * 初始化Project
     *
     * @param project      项目
     * @param atemplate    动画模板
     * @param userImage    用户图片
     * @param resultImagePath 结果图片
     */
    public void initProject(Project project, AnimateTemplate atemplate, String userImage, String resultImagePath) {
        // Null input leaves the project untouched.
        if (project == null || atemplate == null) {
            Context context = ToastUtils.appContext;
            return;
        }
        // Project layers and the template's animateParams are paired by index, so the project must
        // come from this template with its layers in template order.
        int layerCount = project.layers.size();
        for (int i = 0; i < layerCount; i++) {
            ImageLayer layer = project.layers.get(i);
            // "userImage" and "resultImage" are placeholder names replaced by the caller's paths;
            // other layers keep their images.
            if (layer.image.equals("userImage")) {
                layer.changeImage(true, userImage, project.id);
            } else if(layer.image.equals("resultImage")){
                layer.changeImage(true, resultImagePath, project.id);
            }

            AnimateTemplate.AnimateParam animateParam = atemplate.animateParams.get(i);
            int scaleType = animateParam.scaleType;
            // A scaleType of -1 keeps the template's placement; other values refit the layer using
            // the user image's aspect ratio, even for a resultImage layer.
            if (scaleType != -1) {
                changeLayerPosByScaleType(project, layer, scaleType, userImage);
            }
        }

    }

    /**
     * 贴纸图层根据缩放类型设置缩放属性
     *
     * @param scaleType :0适应模式 1拉伸模式 2填充模式
     */
    public void changeLayerPosByScaleType(Project project, ImageLayer layer, int scaleType, String userImagePath) {
        BitmapFactory.Options bimapBound = BitmapUtils.getBounds(userImagePath);
        // Only the image bounds are read; the aspect ratio is width over height, so 1200x800 gives
        // 1.5.
        float layerAspectRatio = bimapBound.outWidth * 1.0f / bimapBound.outHeight;
        LayoutUtils.FloatRect paramRect;

        // Case 1 stretches to the full project size, ignoring the aspect ratio; values other than
        // 0, 1 and 2 leave the layer unchanged.
        switch (scaleType) {
            case 2://填充
                paramRect = LayoutUtils.cropToFill(project.width, project.height, layerAspectRatio);
                layer.init(paramRect);
                break;
            case 1://拉伸
                paramRect = new LayoutUtils.FloatRect(0, 0, project.width, project.height);
                layer.init(paramRect);
                break;
            case 0://适应
                paramRect = LayoutUtils.fitInside(project.width, project.height, layerAspectRatio);
                layer.init(paramRect);
                break;
        }
    }


    public Project loadAnimateTemplateProject(ATemplateProject project,AnimateTemplate template) {
        // Convenience form that passes false as the local-image flag to changeImage.
        return loadAnimateTemplateProject(false, project, template);
    }

    public Project loadAnimateTemplateProject(Boolean isLocal, ATemplateProject project,AnimateTemplate template) {
        if (project == null) return null;
        String templateDir = project.getFileDir();
        File file = new File(templateDir);
        // Unzips only when the folder is missing; if unzipping then fails, no project is built.
        if (!file.exists() && !project.unZipFile()) {
            return null;
        }
        // The canvas takes the template's size. templateLayers and animateParams are read at the
        // same index, so animateParams needs at least as many entries as templateLayers.
        Project p = new Project(template.width, template.height);
        List<TemplateLayer> layerInfos = template.templateLayers;
        for (int i = 0; i < layerInfos.size(); i++) {
            AnimateTemplate.AnimateParam animateParam = template.animateParams.get(i);
            TemplateLayer info = layerInfos.get(i);

            // Type codes 5, 6, 9, 10, 11 and 12 map to dedicated layer classes. Any other code
            // becomes a StickerLayer with layerType 0, whose image path resolves against the
            // template folder. Layers are added in template order.
            if (info.type == 5) {
                VideoLayer layer = new VideoLayer();
                layer.templateName = project.name;
                layer.init(template, i);
                layer.layerType = 5;
                p.addLayer(layer);
            } else if (info.type == 6) {
                FrameLayer frameLayer = new FrameLayer();
                frameLayer.templateName = project.name;
                frameLayer.init(template,i);
                frameLayer.layerType = 6;
                p.addLayer(frameLayer);
            }  else if (info.type == 9) {
                AnimateImageLayer aniImageLayer = new AnimateImageLayer();
                aniImageLayer.templateName = project.name;
                aniImageLayer.init(project, template, i);
                aniImageLayer.layerType = 9;
                p.addLayer(aniImageLayer);
            } else if (info.type == 10) {
                AnimateTextLayer aniTextLayer = new AnimateTextLayer();
                aniTextLayer.init(project, template, i, p);
                p.addLayer(aniTextLayer);
            } else if (info.type == 11) {
                CameraPosLayer cameraPosLayer = new CameraPosLayer();
                cameraPosLayer.init(p, info, template, i);
                p.addLayer(cameraPosLayer);
            } else if (info.type == 12) {
                SourceLayer l = new SourceLayer();
                l.templateName = project.name;
                l.init(template,i);
                p.addLayer(l);
            } else {
                ImageLayer layer = new StickerLayer();
                layer.changeImage(isLocal, info.getImagePath(project.getFileDir()), p.id);
                layer.layerType = 0;
                layer.init(template.width, template.height, template, i);
                p.addLayer(layer);
            }
        }
        return p;
    }

}
