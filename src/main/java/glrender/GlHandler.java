/*
 * Runs each message whose obj is a Runnable on the looper's thread and ignores other payloads;
 * Runnables sent with post() never reach handleMessage.
 */
package glrender;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public final class GlHandler extends Handler {
    public GlHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        Object msgObj = msg.obj;
        if (msgObj instanceof Runnable) {
            ((Runnable)msgObj).run();
        }
    }
}
