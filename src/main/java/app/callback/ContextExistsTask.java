/*
 * Answers whether an entity has stored events: directly as a database function, or as transaction
 * work by delegating to the event store's hasPendingEvents.
 */
package app.callback;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import transport.EncodingName;
import entity.EntityFactory;
import persistence.ListenerHost;
import transaction.TransactionRunner;

public final class ContextExistsTask implements TransactionRunner.Work, ListenerHost.Function {
    public final Object owner;
    public final EntityFactory event;

    public ContextExistsTask(Object owner, EntityFactory entityFactory) {
        this.owner = owner;
        this.event = entityFactory;
    }

    @Override // persistence.ListenerHost.Function
    public final Object apply(Object obj) {
        ListenerHost listenerHost = (ListenerHost) this.owner;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        EncodingName encoding = ListenerHost.DEFAULT_ENCODING;
        Long contextId = ListenerHost.findContextId(database, this.event);
        Boolean exists;
        // No context row means no events can exist, so the query is skipped and FALSE is returned.
        if (contextId == null) {
            exists = Boolean.FALSE;
        } else {
            // Any stored event for this context means pending work exists
            Cursor cursor = listenerHost.getDatabase()
                    .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
            try {
                // With LIMIT 1, moveToNext is true on the first matching row without reading the
                // rest; the cursor is closed in finally even if moveToNext throws.
                exists = cursor.moveToNext();
            } finally {
                cursor.close();
            }
        }
        return exists;
    }

    @Override // transaction.TransactionRunner.Work
    public final Object execute() {
        return ((UploadContext) this.owner).eventStore.hasPendingEvents(this.event);
    }
}
