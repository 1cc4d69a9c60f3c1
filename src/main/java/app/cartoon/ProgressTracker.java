package app.cartoon;

public final class ProgressTracker {
    public final int min = 0;
    
    public final int max = 100;
    
    public final int limit = 1000;
    
    public int progress;

    /** The last progress animation asked for: where it started, its speed and its target. */
    public int startProgress;

    public int duration;

    public int targetProgress;
    
    public ProgressTracker(){}
    
    /**
     * Reuses the tracker or creates one when it is null. progress is then set without being
     * clamped to min, max or limit.
     */
    public static ProgressTracker withProgress(ProgressTracker tracker,int rate) {
        if (tracker == null) {
            tracker = new ProgressTracker();
        }
        tracker.progress = rate;
    
        return tracker;
    }
}
