package app.editserver.net;

/**
 * 任务执行记录
 */
public final class TaskRecord {

    /**
     * 图片路径
     */
    public String imageUrl;

    /**
     * 异常信息
     */
    public String errorMessage;

    /**
     * 状态
     */
    public int status;

    /**
     * 任务id
     */
    public String taskId;

    /**
     * 任务结果路径
     */
    public String resultUrl;

    /**
     * 任务类型
     */
    public int type;
}
