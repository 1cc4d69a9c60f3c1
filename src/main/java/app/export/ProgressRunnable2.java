/*
 * Writes one export progress reading into the activity's progress TextView; ExportProgressListener
 * posts it to the UI thread.
 */
package app.export;

import android.widget.TextView;

public final class ProgressRunnable2 implements Runnable {
            public final ExportProgressListener listener;
            public final long curUs;
            public final long totalUs;

            public ProgressRunnable2(ExportProgressListener listener, long curUs, long totalUs) {
                this.listener = listener;
                this.curUs = curUs;
                this.totalUs = totalUs;
            }

            @Override
            public final void run() {
                TextView textView = listener.activity.tvProgress;
                long j1 = this.curUs;
                long j2 = this.totalUs;
                // The percentage uses float math. For example, 2,500,000 of 10,000,000 µs shows
                // 25.0. A zero total yields Infinity or NaN rather than an exception.
                textView.setText("curUs->" + j1 + " totalUs->" + j2 + "\nprogress->" + (j1 * 1.0f / j2 * 100) + "%");
            }
        }
