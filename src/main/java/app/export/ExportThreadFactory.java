/*
 * ThreadFactory whose behaviour is chosen by the type given at construction. Type 0 names threads
 * "Export Mux". Any other type names them "VideoKeyFrameTimesManag" and installs a CrashHandler
 * for uncaught exceptions. VideoDecoder uses type 1 for its key-frame loader thread.
 */
package app.export;

import java.util.concurrent.ThreadFactory;

public final class ExportThreadFactory implements ThreadFactory {

    public ExportThreadFactory(int type) {
        this.type = type;
    }

    public final int type;

    @Override
    public Thread newThread(Runnable r) {
        switch (type) {
            case 0: {
                final Thread t = new Thread(r);
                t.setName("Export Mux");
                return t;
            }
            default: {
                final Thread t = new Thread(r);
                t.setName("VideoKeyFrameTimesManag");
                t.setUncaughtExceptionHandler(new CrashHandler());
                return t;
            }
        }
    }

}
