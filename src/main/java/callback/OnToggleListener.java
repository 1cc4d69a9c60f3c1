package callback;

/*
 * 两种状态切换的监听
 */
public interface OnToggleListener {
    /**
     * Receives the state after the switch, so listeners need not track the previous one.
     */
    void onToggle(boolean on); //状态切换 on:是否开启
}
