package runtime;

/**
 * Plain form of the event-transport library's runtime as BackgroundTaskRunnable uses it: the
 * process-wide runtime and its uploader. getInstance throws until a runtime has been set up, as
 * the library's does.
 */
public final class RuntimeHolder {

    private static volatile RuntimeHolder instance;

    public final Uploader uploader;

    public RuntimeHolder(Uploader uploader) {
        this.uploader = uploader;
    }

    public static RuntimeHolder getInstance() {
        RuntimeHolder holder = instance;
        if (holder == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return holder;
    }

    /** Uploads the pending events of a context; attempt counts from 1. */
    public interface Uploader {
        void upload(Entity context, int attempt);
    }
}
