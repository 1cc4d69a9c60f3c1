// Stand-in for the Crashlytics report model's binary image (firebase-crashlytics, not served here):
// a loaded library's name, size, build uuid and base address.
package model;

public final class FileInfo {
    public final String name;
    public final long size;
    public final String uuid;
    public final long baseAddress;

    FileInfo(String name, long size, String uuid, long baseAddress) {
        this.name = name;
        this.size = size;
        this.uuid = uuid;
        this.baseAddress = baseAddress;
    }

    public static final class FileInfoBuilder {
        public String name;
        public long size;
        public String uuid;
        public long baseAddress;

        public FileInfo build() {
            return new FileInfo(name, size, uuid, baseAddress);
        }
    }
}
