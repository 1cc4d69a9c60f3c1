/*
 * ThreadFactory that names every thread it creates "Export Render" so it can be found in logs and
 * thread dumps.
 */
package app.export;

import java.util.concurrent.ThreadFactory;

public final class ExportRenderThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        final Thread t = new Thread(r);
        t.setName("Export Render");
        return t;
    }
}
