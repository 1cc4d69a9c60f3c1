package crash;

import java.io.File;

/**
 * Plain form of the crash-reporting library's persisted report: its id and its file.
 */
public interface ReportRecord {

    String getReportId();

    File getFile();
}
