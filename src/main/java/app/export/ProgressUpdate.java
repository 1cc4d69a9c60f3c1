/*
 * Runnable run on the UI thread that shows the raw current and total times and the percentage
 * curUs / totalUs × 100 in the activity's progress text.
 */
package app.export;

public final class ProgressUpdate implements Runnable {
    public final ExportActivityListener listener;
    public final long curUs;
    public final long totalUs;

    public ProgressUpdate(ExportActivityListener listener, long curUs, long totalUs) {
        this.listener = listener;
        this.curUs = curUs;
        this.totalUs = totalUs;
    }

    @Override
    public void run() {
        listener.activity.tvProgress
                .setText("curUs->" + curUs + " totalUs->" + totalUs + "\n" +
                        "progress->" + curUs * 1f / totalUs * 100f + "%");
    }
}
