/*
 * Callback for a request's result by event id, with a flagged variant.
 */
package app.callback;

import entity.EntityFactory;

public interface RequestListener {

    void notifyResult(EntityFactory transportContext, int eventId);

    void notifyResultFlagged(EntityFactory transportContext, int eventId,
                            boolean isFlagged);
}
