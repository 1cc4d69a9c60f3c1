// Stand-in for the app's native video extractor
// (com.prilaren.vavcomposition.videoextractor.VideoExtractor): a Robolectric shadow of its native
// methods. The metadata is read from the file itself: the MP4/MOV boxes (mvhd, tkhd, mdhd, stsd,
// pasp, stts) give the duration, the video track's size, rotation, frame rate and sample aspect
// ratio. Keys as the native extractor's: "video_width", "video_height", "rotate", "framerate";
// getDuration is in microseconds.
package stubs.shadows;

import com.prilaren.vavcomposition.videoextractor.VideoExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@Implements(VideoExtractor.class)
public class ShadowVideoExtractor {

    private static final AtomicLong nextHandle = new AtomicLong(1);

    private final Map<String, String> metadata = new HashMap<>();
    private long durationUs;
    private int[] sampleAspect;
    private boolean released;

    @Implementation
    protected long nativeSetup() {
        return nextHandle.getAndIncrement();
    }

    @Implementation
    protected void setDataSource(long nativeHandle, String path) {
        if (path == null) {
            throw new IllegalArgumentException("no path");
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            read(file.getChannel(), 0, file.length());
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + path, e);
        }
    }

    @Implementation
    protected void setDataSourceFd(long nativeHandle, FileDescriptor fd, long offset, long length) {
        // The descriptor stays open: it belongs to the caller.
        try {
            FileChannel channel = new FileInputStream(fd).getChannel();
            long end = Math.min(channel.size(), offset + length < 0 ? Long.MAX_VALUE : offset + length);
            read(channel, offset, end);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read the file descriptor", e);
        }
    }

    @Implementation
    protected String extractMetadata(long nativeHandle, String key) {
        return released ? null : metadata.get(key);
    }

    @Implementation
    protected long getDuration(long nativeHandle) {
        return durationUs;
    }

    @Implementation
    protected int[] native_getSampleAspectRatio(long nativeHandle) {
        return sampleAspect;
    }

    @Implementation
    protected void release(long nativeHandle) {
        released = true;
    }

    // ---- MP4 box reading ----

    private int trackWidth;
    private int trackHeight;
    private int rotation;
    private long mediaTimescale;
    private long mediaDuration;
    private long sampleCount;
    private boolean videoTrack;

    private void read(FileChannel channel, long start, long end) throws IOException {
        metadata.clear();
        boolean found = false;
        long pos = start;
        while (pos + 8 <= end) {
            long[] box = header(channel, pos, end);
            if (box == null) {
                break;
            }
            String type = type(box[2]);
            if (type.equals("moov")) {
                ByteBuffer moov = ByteBuffer.allocate((int) Math.min(box[1] - box[0], 64L << 20));
                channel.read(moov, pos + box[0]);
                moov.flip();
                parseContainer(moov, type);
                found = true;
            }
            pos += box[1];
        }
        if (!found) {
            throw new IOException("no MP4 movie box");
        }
    }

    /** {header size, box size, type} of the box at pos, or null. */
    private static long[] header(FileChannel channel, long pos, long end) throws IOException {
        ByteBuffer head = ByteBuffer.allocate(16);
        channel.read(head, pos);
        head.flip();
        if (head.remaining() < 8) {
            return null;
        }
        long size = head.getInt() & 0xffffffffL;
        long type = head.getInt() & 0xffffffffL;
        long headerSize = 8;
        if (size == 1 && head.remaining() >= 8) {
            size = head.getLong();
            headerSize = 16;
        } else if (size == 0) {
            size = end - pos;
        }
        return size < headerSize ? null : new long[]{headerSize, size, type};
    }

    private static String type(long t) {
        return new String(new char[]{(char) ((t >> 24) & 0xff), (char) ((t >> 16) & 0xff), (char) ((t >> 8) & 0xff), (char) (t & 0xff)});
    }

    private void parseContainer(ByteBuffer buf, String parent) {
        while (buf.remaining() >= 8) {
            int start = buf.position();
            long size = buf.getInt() & 0xffffffffL;
            String type = type(buf.getInt() & 0xffffffffL);
            if (size == 1) {
                size = buf.getLong();
            } else if (size == 0) {
                size = buf.limit() - start;
            }
            if (size < 8 || start + size > buf.limit()) {
                return;
            }
            // The box from its first byte; children of a container start after its header.
            ByteBuffer whole = buf.duplicate();
            whole.limit((int) (start + size));
            whole.position(start);
            ByteBuffer box = whole.slice();
            ByteBuffer children = buf.duplicate();
            children.limit((int) (start + size));
            switch (type) {
                case "trak":
                    trackWidth = 0;
                    trackHeight = 0;
                    rotation = 0;
                    mediaTimescale = 0;
                    mediaDuration = 0;
                    sampleCount = 0;
                    videoTrack = false;
                    parseContainer(children.slice(), type);
                    if (videoTrack && !metadata.containsKey("video_width")) {
                        metadata.put("video_width", String.valueOf(trackWidth));
                        metadata.put("video_height", String.valueOf(trackHeight));
                        metadata.put("rotate", String.valueOf(rotation));
                        if (mediaTimescale > 0 && mediaDuration > 0 && sampleCount > 0) {
                            double fps = sampleCount * (double) mediaTimescale / mediaDuration;
                            metadata.put("framerate", String.valueOf(Math.round(fps * 100) / 100d));
                        }
                    }
                    break;
                case "mdia":
                case "minf":
                case "stbl":
                    parseContainer(children.slice(), type);
                    break;
                case "mvhd":
                    fullBox(box, true);
                    break;
                case "tkhd":
                    fullBox(box, false);
                    break;
                case "mdhd": {
                    ByteBuffer b = box.duplicate();
                    b.position(8);
                    int version = b.get() & 0xff;
                    b.position(version == 1 ? 8 + 4 + 16 : 8 + 4 + 8);
                    mediaTimescale = b.getInt() & 0xffffffffL;
                    mediaDuration = version == 1 ? b.getLong() : b.getInt() & 0xffffffffL;
                    break;
                }
                case "hdlr": {
                    ByteBuffer b = box.duplicate();
                    b.position(16);
                    String handler = type(b.getInt() & 0xffffffffL);
                    videoTrack = handler.equals("vide");
                    break;
                }
                case "stsd":
                    sampleDescription(box.duplicate());
                    break;
                case "stts": {
                    ByteBuffer b = box.duplicate();
                    b.position(12);
                    long entries = b.getInt() & 0xffffffffL;
                    long count = 0;
                    for (long i = 0; i < entries && b.remaining() >= 8; i++) {
                        count += b.getInt() & 0xffffffffL;
                        b.getInt();
                    }
                    sampleCount = count;
                    break;
                }
                default:
                    break;
            }
            buf.position((int) (start + size));
        }
    }

    /** mvhd (movie duration) or tkhd (track size and rotation). */
    private void fullBox(ByteBuffer box, boolean movieHeader) {
        ByteBuffer b = box.duplicate();
        b.position(8);
        int version = b.get() & 0xff;
        b.position(12);
        if (movieHeader) {
            b.position(b.position() + (version == 1 ? 16 : 8));
            long timescale = b.getInt() & 0xffffffffL;
            long duration = version == 1 ? b.getLong() : b.getInt() & 0xffffffffL;
            if (timescale > 0) {
                durationUs = duration * 1_000_000L / timescale;
            }
            return;
        }
        // creation, modification, track id, reserved, duration, reserved(8), layer, group,
        // volume, reserved, matrix(36), width, height
        b.position(b.position() + (version == 1 ? 16 + 4 + 4 + 8 : 8 + 4 + 4 + 4) + 8 + 2 + 2 + 2 + 2);
        int a = b.getInt();
        int bb = b.getInt();
        b.position(b.position() + 4 * 7);
        trackWidth = b.getInt() >>> 16;
        trackHeight = b.getInt() >>> 16;
        rotation = (int) Math.round(Math.toDegrees(Math.atan2(bb / 65536.0, a / 65536.0)));
        if (rotation < 0) {
            rotation += 360;
        }
    }

    /** The visual sample entry: coded size and the pasp box (sample aspect ratio). */
    private void sampleDescription(ByteBuffer b) {
        b.position(16);
        if (b.remaining() < 8) {
            return;
        }
        int entryStart = b.position();
        long entrySize = b.getInt() & 0xffffffffL;
        b.getInt();
        if (!videoTrack || entrySize < 86 || entryStart + entrySize > b.limit()) {
            return;
        }
        b.position(entryStart + 32);
        int codedWidth = b.getShort() & 0xffff;
        int codedHeight = b.getShort() & 0xffff;
        if (trackWidth == 0 || trackHeight == 0) {
            trackWidth = codedWidth;
            trackHeight = codedHeight;
        }
        int pos = entryStart + 86;
        while (pos + 8 <= entryStart + entrySize) {
            b.position(pos);
            long size = b.getInt() & 0xffffffffL;
            String type = type(b.getInt() & 0xffffffffL);
            if (size < 8) {
                break;
            }
            if (type.equals("pasp") && size >= 16) {
                sampleAspect = new int[]{b.getInt(), b.getInt()};
            }
            pos += size;
        }
    }
}
