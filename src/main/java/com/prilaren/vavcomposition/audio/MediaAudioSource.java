/*
 * Plays the media's first audio track as PCM for an export. prepare opens the media from an app
 * asset, a content uri or a plain path, selects the first track whose MIME type starts with
 * "audio", and starts a decoder for it. It must run before readSamples, which uses the format it
 * sets. Each readSamples call copies bytes from pending, refilled by decodeNext, until it has a
 * whole number of frames. Once the decoder has signalled the end, or has given nothing for 200
 * tries in a row, the rest of the call is filled with zeros. release frees the decoder and
 * extractor.
 */
package com.prilaren.vavcomposition.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;

import app.core.AppHolder;
import app.export.AssetLoader;
import app.export.AudioSource2;
import app.media.MediaPathUtil;
import app.media.MediaSource;

/**
 * The media's own audio track, decoded to 16-bit PCM in order. Once the track has ended, reads
 * are filled with silence, so an export longer than the media keeps its length.
 */
public final class MediaAudioSource implements AudioSource2 {

    /**
     * The media to read; its kind and path decide how prepare opens it.
     */
    public final MediaSource source;
    /**
     * Both are created by prepare and set back to null by release.
     */
    public MediaExtractor extractor;
    public MediaCodec decoder;
    /**
     * Built by prepare from the track's sample rate and channel count; readSamples reads
     * bytesPerFrame from it.
     */
    public AudioFormat format;
    /**
     * Reused by every decodeNext call; holds the offset, size and flags of the last dequeued
     * output buffer.
     */
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Decoded bytes not yet handed to the encoder.
     */
    public ByteBuffer pending;
    /**
     * Set once the end-of-stream input buffer is queued; decodeNext then only drains output.
     */
    public boolean inputEos;
    /**
     * Set when the decoder returns a buffer flagged end of stream; readSamples then writes zeros
     * once pending is empty.
     */
    public boolean outputEos;

    public MediaAudioSource(MediaSource source) {
        this.source = source;
    }

    @Override
    public AudioFormat prepare() throws Exception {
        extractor = new MediaExtractor();
        // kind 1 reads from the app's assets, kind 0 from a file path or a content uri
        if (source.kind == 1) {
            String assetPath = source.path.startsWith("file:///android_asset/")
                    ? source.path.substring(22) : source.path;
            AssetFileDescriptor afd = AssetLoader.INSTANCE.assets.openFd(assetPath);
            try {
                // The start offset and length limit the extractor to this asset's bytes within the
                // descriptor.
                extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // Closed whether or not setDataSource throws.
                afd.close();
            }
        } else if (MediaPathUtil.isContentUri(source.path)) {
            ParcelFileDescriptor pfd = AppHolder.appContext.getContentResolver()
                    .openFileDescriptor(Uri.parse(source.path), "r");
            // openFileDescriptor can return null; that case becomes an exception here.
            if (pfd == null) {
                throw new IllegalStateException("cannot open " + source.path);
            }
            try {
                extractor.setDataSource(pfd.getFileDescriptor());
            } finally {
                pfd.close();
            }
        } else {
            extractor.setDataSource(source.path);
        }
        int track = -1;
        for (int t = 0; t < extractor.getTrackCount(); t++) {
            // The first audio track wins; any later audio tracks are ignored.
            if (extractor.getTrackFormat(t).getString(MediaFormat.KEY_MIME).startsWith("audio")) {
                track = t;
                break;
            }
        }
        if (track < 0) {
            throw new IllegalStateException("No track found for audio");
        }
        // Selecting the track makes readSampleData return only this track's samples.
        extractor.selectTrack(track);
        MediaFormat trackFormat = extractor.getTrackFormat(track);
        format = new AudioFormat(trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        decoder = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
        // No surface, no crypto, and flags 0, which configures a decoder rather than an encoder.
        decoder.configure(trackFormat, null, null, 0);
        decoder.start();
        return format;
    }

    @Override
    public void readSamples(ByteBuffer buffer, int[] size, long us) {
        // At most 1024 frames and never more than the room left. With 4 bytes per frame and 5000
        // bytes free, want is min(5000, 4096) = 4096.
        int want = Math.min(buffer.remaining(), 1024 * format.bytesPerFrame);
        // Rounds down to whole frames, e.g. 1002 becomes 1000 with 4 bytes per frame. Less than
        // one frame of room gives 0, and the loop does not run.
        want -= want % format.bytesPerFrame;
        int written = 0;
        // A decoder that gives nothing for 200 passes is treated as ended.
        int idlePasses = 0;
        // Ends only once want bytes are written, so each call returns exactly want bytes of
        // decoded audio, zeros or both.
        while (written < want) {
            if (pending != null && pending.hasRemaining()) {
                int n = Math.min(want - written, pending.remaining());
                // The duplicate has its own position and limit, so limiting it does not cut
                // pending.
                ByteBuffer part = pending.duplicate();
                part.limit(part.position() + n);
                buffer.put(part);
                // Bytes that do not fit stay in pending for the next call.
                pending.position(pending.position() + n);
                written += n;
            } else if (outputEos || idlePasses >= 200) {
                // the track has ended: silence for the rest
                while (written < want) {
                    buffer.put((byte) 0);
                    written++;
                }
            } else if (!decodeNext()) {
                // Counts consecutive decodeNext calls without output. It is local, so every
                // readSamples call starts again at 0.
                idlePasses++;
            } else {
                idlePasses = 0;
            }
        }
        // Tells the caller how many bytes were put into buffer.
        size[0] = written;
    }

    /**
     * Queues one sample and takes at most one output buffer into pending. Returns true when
     * output (or the end of the track) arrived.
     */
    public boolean decodeNext() {
        if (!inputEos) {
            // Waits up to 1000 µs for a free input buffer; if there is none, the step goes
            // straight to draining output.
            int in = decoder.dequeueInputBuffer(1000);
            if (in >= 0) {
                ByteBuffer inputBuffer = decoder.getInputBuffers()[in];
                int read = extractor.readSampleData(inputBuffer, 0);
                // A negative count means the extractor has no more samples.
                if (read < 0) {
                    decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEos = true;
                } else {
                    // Passes the sample's presentation time, then moves the extractor to the next
                    // sample.
                    decoder.queueInputBuffer(in, 0, read, extractor.getSampleTime(), 0);
                    extractor.advance();
                }
            }
        }
        // Waits up to 10000 µs. Every negative index, including the try-again and format or buffer
        // change signals, counts as no output.
        int out = decoder.dequeueOutputBuffer(bufferInfo, 10000);
        if (out < 0) {
            return false;
        }
        // An empty buffer, such as one that only carries the end flag, leaves pending as it was.
        if (bufferInfo.size > 0) {
            ByteBuffer output = decoder.getOutputBuffers()[out];
            output.position(bufferInfo.offset);
            output.limit(bufferInfo.offset + bufferInfo.size);
            // The bytes are copied out because the buffer goes back to the codec right after.
            byte[] copy = new byte[bufferInfo.size];
            output.get(copy);
            // readSamples calls this only when pending is null or drained, so no decoded bytes are
            // overwritten.
            pending = ByteBuffer.wrap(copy);
        }
        decoder.releaseOutputBuffer(out, false);
        // End-of-stream data copied above is still in pending; readSamples drains it before it
        // writes silence.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            outputEos = true;
        }
        return true;
    }

    @Override
    public void release() {
        // The fields are nulled, so a second release does nothing.
        if (decoder != null) {
            try {
                // A failing stop is ignored so that release still runs.
                decoder.stop();
            } catch (Exception ignored) {
            }
            decoder.release();
            decoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
