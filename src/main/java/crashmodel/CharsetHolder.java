package crashmodel;

/**
 * Plain form of the crash-reporting library's report model, the payload type of its report
 * transport.
 */
public interface CharsetHolder {
}
