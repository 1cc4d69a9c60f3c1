/*
 * Runs one of three setup steps on the server result activity, chosen by step. Step 0 resizes
 * three layouts so that their widths follow their measured content and together fill the screen
 * width minus 30dp. Step 1 creates and attaches the render plugin the first time, loads or reuses
 * the Project for the selected task, queues step 2 on the render thread, starts the playback timer
 * once, resets playback and redraws. Any other step, as queued by step 1, sets the plugin's source
 * and result texture paths and its project, so it relies on step 1 having set renderPlugin and
 * picsItem.
 */
package app.editresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.video.ServerRenderPlugin;

import app.manager.HomeCartoonSelection;
import app.fenvinia.ScreenUtils;

import com.garviria.picsfeature.bean.Project;

import java.util.HashMap;
import java.util.Timer;

public final class ResultSetupTask implements Runnable {
    public final int step;
    public final EditServerResultActivity activity;

    public ResultSetupTask(EditServerResultActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeCartoonSelection type = HomeCartoonSelection.instance;
        int step = this.step;
        EditServerResultActivity cachedActivity = activity;
        switch (step) {
            case 0://动态切换tab模块的外观
                // The three arrays are index-aligned: layouts[i] is sized from icons[i] plus
                // labels[i].
                final RelativeLayout[] layouts = new RelativeLayout[]{
                        cachedActivity.binding.rlIns,
                        cachedActivity.binding.rlFacebook,
                        cachedActivity.binding.rlShare
                };
                final ImageView[] icons = new ImageView[]{
                        cachedActivity.binding.resultIcon3,
                        cachedActivity.binding.resultIcon1,
                        cachedActivity.binding.resultIcon4
                };
                final TextView[] labels = new TextView[]{
                        cachedActivity.binding.subtitleText,
                        cachedActivity.binding.titleText,
                        cachedActivity.binding.labelText3
                };

                int[] itemPanelWidth = new int[layouts.length];

                //重新布局 -外观
                final int screenPadding = ScreenUtils.dpToPx(30.0F);
                final int itemPanelWidthTotal = ScreenUtils.getScreenWidth() - screenPadding;

                int i;
                int sumLayoutWidth = 0;
                for (i = 0; i < itemPanelWidth.length; i++) {
                    // Measured widths are only meaningful after a layout pass. If every width is
                    // 0, the float division below is 0/0, which is NaN, and each width is then
                    // cast to 0.
                    itemPanelWidth[i] = icons[i].getMeasuredWidth() + labels[i].getMeasuredWidth();
                    sumLayoutWidth += itemPanelWidth[i];
                }
                //重新布局 -处理外观
                for (i = 0; i < layouts.length; ++i) {
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layouts[i].getLayoutParams();
                    // Each layout gets its share of the available width. For example, widths of
                    // 100, 200 and 100 (sum 400) with 990px available give 247, 495 and 247.
                    // Truncation can leave a pixel or two unused.
                    param.width = (int) (itemPanelWidth[i] / (float) sumLayoutWidth * itemPanelWidthTotal);
                    layouts[i].setLayoutParams(param);
                }
                break;
            case 1:
                //最初的
                if (cachedActivity.renderPlugin == null) {
                    cachedActivity.renderPlugin = new ServerRenderPlugin();
                    cachedActivity.renderer.renderPlugin = cachedActivity.renderPlugin;
                    cachedActivity.renderPlugin.onAttachToRender(cachedActivity.renderer);
                }

                // Projects are cached by task id, so switching back to a task reuses its loaded
                // Project instead of loading it again.
                final HashMap<Integer, Project> picsTaskMap = cachedActivity.picsItemMap;// 任务id 《 任务信息
                // 为选中的任务设置开始图片 保存对应task的project
                if (picsTaskMap.get(cachedActivity.selectedTaskId) == null) {//如果缓存中没有
                    //判断是哪个模式的模版
                    if (type.resolveType() == -1) {
                        // Plus mode loads the template from sourcePathTypeAdd and the other mode
                        // from sourcePath. The default step repeats the same choice for the source
                        // texture.
                        picsTaskMap.put(cachedActivity.selectedTaskId, cachedActivity.currentTask.loadAnimateTemplateProject(
                                cachedActivity.pathParam.sourcePathTypeAdd,
                                cachedActivity.faceCropData
                        ));
                    } else {
                        picsTaskMap.put(cachedActivity.selectedTaskId, cachedActivity.currentTask.loadAnimateTemplateProject(
                                cachedActivity.pathParam.sourcePath,
                                cachedActivity.faceCropData
                        ));
                    }
                }
                // picsItem is set before step 2 is queued, because that step reads it on the
                // render thread.
                cachedActivity.picsItem = picsTaskMap.get(cachedActivity.selectedTaskId);

                //触发设置效果
                cachedActivity.renderer.renderView.runOnRenderThread(new ResultSetupTask(cachedActivity, 2));

                // Created only once. The tick task first runs immediately and then repeats every
                // 41 ms until the timer is cancelled elsewhere.
                if (cachedActivity.timer == null) {
                    cachedActivity.timer = new Timer();
                    cachedActivity.timer.schedule(new PlaybackTickTask(cachedActivity), 0, 41);//循环滴答
                }

                cachedActivity.resetProgressView();
                cachedActivity.binding.clLoadingVideo.setVisibility(View.GONE);

                // Playback restarts from time 0 for the newly selected task.
                cachedActivity.renderPlugin.setCurrTimeUs(0);
                cachedActivity.renderPlugin.setEnabled(true);
                //触发绘图
                cachedActivity.renderer.redraw();
                break;
            default:
                String originalPath = cachedActivity.pathParam.sourcePath;
                if (type.resolveType() == -1) {
                    originalPath = cachedActivity.pathParam.sourcePathTypeAdd;
                }
                // Task 101 uses the crop-with-edge image as its source, and every other task id
                // uses the path chosen just above.
                cachedActivity.renderPlugin.setSrcTexPath(
                        cachedActivity.selectedTaskId == 101 ? cachedActivity.faceCropData.cropWithEdgePath : originalPath);
                cachedActivity.renderPlugin.setResultTexPath(cachedActivity.pathParam.preProcessedPic);

                cachedActivity.renderPlugin.setProject(cachedActivity.picsItem);
        }
    }
}
