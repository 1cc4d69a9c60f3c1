package app.editserver.net;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The photos of cartoon tasks whose upload to the server has not finished yet, by task id. A task
 * is removed once its upload completes.
 */
public final class ServerFileManager {
    public static final ServerFileManager INSTANCE = new ServerFileManager();

    private final Set<String> pending = Collections.synchronizedSet(new HashSet<>());

    public void add(String taskId) {
        pending.add(taskId);
    }

    public void remove(String taskId) {
        pending.remove(taskId);
    }

    public boolean contains(String taskId) {
        return pending.contains(taskId);
    }
}
