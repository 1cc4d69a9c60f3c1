// Stand-in for the native (NDK) GIF exporter of the in-house video library, which is not
// available. The app only keeps a list of running GIF exports (AnimateExporterHelper), to which
// nothing is ever added, so no member is called.
package gif;

public final class NdkGifExporter {
}
