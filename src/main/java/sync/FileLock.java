package sync;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * Cross-process lock on a file in the app's files dir, held while the installation id is read
 * and written. acquire returns null when the lock cannot be taken.
 */
public final class FileLock {

    private static final String LOCK_FILE = "generatefid.lock";

    private final FileChannel channel;
    private final java.nio.channels.FileLock lock;

    private FileLock(FileChannel channel, java.nio.channels.FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }

    public static FileLock acquire(Context context) {
        FileChannel channel = null;
        try {
            channel = new RandomAccessFile(new File(context.getFilesDir(), LOCK_FILE), "rw").getChannel();
            return new FileLock(channel, channel.lock());
        } catch (IOException | Error e) {
            Log.e("FileLock", "could not acquire lock", e);
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public void release() {
        try {
            lock.release();
            channel.close();
        } catch (IOException e) {
            Log.e("FileLock", "could not release lock", e);
        }
    }
}
