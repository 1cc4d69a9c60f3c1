package floatview;

/**
 * Shows one broadcast text in the overlay; posted to the display view so it runs on the UI thread.
 */
public final class DisplayTextTask implements Runnable {
    public final FloatViewManager manager;
    public final String text;

    public DisplayTextTask(FloatViewManager manager, String text) {
        this.manager = manager;
        this.text = text;
    }

    @Override
    public void run() {
        if (manager.displayView != null) {
            manager.displayView.setText(text);
        }
    }
}
