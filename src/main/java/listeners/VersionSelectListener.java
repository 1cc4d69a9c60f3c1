package listeners;

import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;

/**
 * Set on the version list of EventSelectActivity; while it is set, picking versions and events
 * is passed to the debug reporter.
 */
public final class VersionSelectListener implements VersionOptionAdapter.VersionListener {
}
