package album;

import app.fenvinia.FenviNiaLoader;

/**
 * Called when the album's face scan has reached a point where a picked item can be handled.
 */
public interface FaceScanListener extends FenviNiaLoader.DoneCallback {
}
