/*
 * Carries a CdnManager reference so that CdnDispatchCallback can reach the manager it updates.
 */
package app.cdn;

public final class CdnCallbackImpl implements CdnManager.CdnCallback {

    public final CdnManager manager;

    public CdnCallbackImpl(CdnManager manager) {
        this.manager = manager;
    }

}
