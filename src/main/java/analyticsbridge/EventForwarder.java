package analyticsbridge;

import analytics.EventListener;

/**
 * Plain form of the crash-reporting library's analytics bridge: forwards analytics events to its
 * listener.
 */
public final class EventForwarder {

    public EventListener listener;
}
