/*
 * Supplies silence for an export: prepare fixes a 44.1 kHz stereo format, and each read writes
 * zeros for up to 1024 frames.
 */
package com.prilaren.vavcomposition.audio;

import java.nio.ByteBuffer;

import app.export.AudioSource2;

/**
 * A silent audio track: 44.1 kHz stereo zeros, 1024 frames per read.
 */
public final class SilenceAudioSource implements AudioSource2 {

    public AudioFormat format;

    @Override
    public AudioFormat prepare() {
        format = new AudioFormat(44100, 2);
        return format;
    }

    @Override
    public void readSamples(ByteBuffer buffer, int[] size, long us) {
        int bytes = Math.min(buffer.remaining(), 1024 * format.bytesPerFrame);
        // Trims to whole frames; less than one frame of room writes nothing and reports 0.
        bytes -= bytes % format.bytesPerFrame;
        for (int i = 0; i < bytes; i++) {
            buffer.put((byte) 0);
        }
        size[0] = bytes;
    }

    @Override
    public void release() {
    }
}
