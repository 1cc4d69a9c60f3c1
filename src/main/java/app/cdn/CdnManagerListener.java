/*
 * Links a NetworkErrorReporter back to the CdnManager whose endpoint it switches.
 */
package app.cdn;

public final class CdnManagerListener implements NetworkErrorReporter.ReporterCallback {

    public final CdnManager manager;

    public CdnManagerListener(CdnManager manager) {
        this.manager = manager;
    }

}
