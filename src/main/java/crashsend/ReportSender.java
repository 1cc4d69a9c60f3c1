package crashsend;

import crashmodel.CharsetHolder;
import transport.Transport;

/**
 * Plain form of the crash-reporting library's report sender as BackgroundTaskRunnable uses it:
 * the transport that carries reports.
 */
public final class ReportSender {

    public final Transport<CharsetHolder> transport;

    public ReportSender(Transport<CharsetHolder> transport) {
        this.transport = transport;
    }
}
