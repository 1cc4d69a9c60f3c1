package app.callback;

import transport.EntityFactory;

/**
 * Receives results per transport context; the second form also carries a flag.
 */
public interface RequestListener {

    void notifyResult(EntityFactory transportContext, int eventId);

    void notifyResultFlagged(EntityFactory transportContext, int eventId,
                            boolean isFlagged);
}
