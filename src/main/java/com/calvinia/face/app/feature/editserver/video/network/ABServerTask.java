/*
 * Holds one server task: its state code, the real and model photos, the result URL and path, and
 * the tuning values sent as t1 to t5. The is* methods group state codes into complete, cancelled,
 * failed and processing, and getCopyOne builds a copy. Methods and progress are marked
 * @JsonIgnore, so Jackson does not write them as properties.
 */
package com.calvinia.face.app.feature.editserver.video.network;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class ABServerTask implements Serializable {
    // 下载客户端 的任务生命周期

    public static final int TASK_STATE_PRE_PROCESSED = 0; // 任务生成完成

    public static final int TASK_STATE_PRE_PROCESSED_COMPLETE = 1; // 预处理完成
    public static final int TASK_STATE_UPLOAD_COMPLETE = 2; // 图片上传完成

    public static final int TASK_STATE_COMMIT_COMPLETE = 3; // GPU处理提交
    public static final int TASK_STATE_UPLOAD_FAILED = 4; // 图片上传失败
    public static final int TASK_STATE_COMMIT_FAILED = 5; // 提交 任务失败
    public static final int TASK_STATE_PROCESSING_FAILED = 6; // 视频处理失败
    public static final int TASK_STATE_PROCESS_FINISH = 7; // 视频处理完成
    public static final int TASK_STATE_DOWNLOAD_COMPLETE = 8; // 视频下载完成
    public static final int TASK_STATE_DOWNLOAD_FAILED = 9; // 视频下载失败
    public static final int TASK_STATE_CANCELLED = 10; // 用户取消任务
    /**
     * isTaskComplete tests this code (11), not TASK_STATE_PROCESS_FINISH (7).
     */
    public static final int TASK_STATE_PROCESS_COMPLETE = 11; // 视频处理完成
    public static final int TASK_STATE_LOOP_QUERY_FAILED = 12; // 视频 轮询查询 失败

    // 任务状态
    public int taskState = TASK_STATE_PRE_PROCESSED;
    // 自拍照 经过编辑服务返回的参数
    public ArtBreederPhoto realPhoto;
    // 主播照 经过编辑服务返回的参数
    public ArtBreederPhoto modelPhoto;
    //远程返回的结果视频
    public String resultUrl;
    //本地的 结果视频
    public String resultPath;

    //	face: 表示生成图脸的比重 default = 30
    public int face = 30;
    //	style: 表示风格 default = 80
    public int style = 80;

    //	gender: 表示性别 default = 50
    public int gender = 50;

    //	t4: 表示年龄 default = 47
    public int age = 47;

    //	t5: frame ID
    public int framework;

    /**
     * Excluded from Jackson JSON, but still part of Java serialization and still copied by
     * getCopyOne.
     */
    @JsonIgnore
    public int progress;


    @JsonIgnore
    public boolean isTaskComplete() {
        return this.taskState == TASK_STATE_PROCESS_COMPLETE;
    }
    @JsonIgnore
    public boolean isTaskCanceled() {
        return this.taskState == TASK_STATE_CANCELLED;
    }

    @JsonIgnore
    public boolean isTaskProcessFinish() {
        return this.taskState == TASK_STATE_DOWNLOAD_COMPLETE;
    }

    @JsonIgnore
    public boolean isTaskProcessFailed() {
        return this.taskState == TASK_STATE_PROCESSING_FAILED;
    }

    @JsonIgnore
    public boolean isTaskFailed() {
        return taskState == TASK_STATE_UPLOAD_FAILED || taskState == TASK_STATE_COMMIT_FAILED ||
                taskState == TASK_STATE_PROCESSING_FAILED ||
                taskState == TASK_STATE_LOOP_QUERY_FAILED ||
                taskState == TASK_STATE_DOWNLOAD_FAILED;
    }


    @JsonIgnore
    public boolean isTaskProcessing() {
        // True only for states above 0 that none of the other checks claim: 1, 2, 3 and 7, plus
        // any code above 12.
        return !this.isTaskFailed() && !this.isTaskProcessFinish() && !this.isTaskCanceled()
                && !this.isTaskComplete() && !this.isTaskProcessFailed() && this.taskState > TASK_STATE_PRE_PROCESSED;

    }


    @JsonIgnore
    public ABServerTask getCopyOne(){
        ABServerTask task = new ABServerTask();
        task.taskState = taskState;
        task.realPhoto = realPhoto;
        task.modelPhoto = modelPhoto;
        task.resultUrl = resultUrl;
        task.resultPath = resultPath;
        task.face = face;
        task.style = style;
        task.gender = gender;
        task.age = age;
        task.framework = framework;
        task.progress = progress;
        return task;
    }


}
