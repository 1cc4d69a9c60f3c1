package crash;

/**
 * Plain form of the crash-reporting library's report sender, whose send task MultiEventHandler
 * continues (it reads no members).
 */
public final class ReportProcessor {
}
