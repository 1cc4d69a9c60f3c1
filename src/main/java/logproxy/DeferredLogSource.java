package logproxy;

import java.util.ArrayList;
import java.util.List;

import logging.DisabledLogSource;
import logging.LogListener;
import logging.LogSource;

/**
 * Log source that stands in for one not available yet: while the current source is a
 * DisabledLogSource, added listeners are also kept in pendingListeners.
 */
public final class DeferredLogSource {

    public LogSource source = new DisabledLogSource();

    public final List<LogListener> pendingListeners = new ArrayList<>();
}
