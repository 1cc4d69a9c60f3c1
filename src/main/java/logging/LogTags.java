package logging;

/**
 * Log tag naming of the event-transport library: every tag is prefixed with "TRuntime.".
 */
public final class LogTags {

    private LogTags() {
    }

    public static String getTag(String name) {
        return "TRuntime." + name;
    }
}
