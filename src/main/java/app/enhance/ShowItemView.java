package app.enhance;

/**
 * The result preview of an enhance task; interrupted is raised when a task is cancelled so a
 * running preview stops.
 */
public final class ShowItemView {
    public static volatile boolean interrupted;

    private ShowItemView() {
    }
}
