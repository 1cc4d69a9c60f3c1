package com.prilaren.vavcomposition.audio;

/**
 * The PCM layout an audio source hands to the AAC encoder: 16-bit samples, interleaved channels.
 */
public final class AudioFormat {

    public final int sampleRate;
    public final int channelCount;
    /**
     * android.media.AudioFormat.CHANNEL_OUT_MONO (4) or CHANNEL_OUT_STEREO (12).
     */
    public final int channelMask;
    /**
     * android.media.AudioFormat.ENCODING_PCM_16BIT.
     */
    public final int pcmEncoding;
    /**
     * Bytes of one frame (one sample of every channel), e.g. 4 for 16-bit stereo.
     */
    public final int bytesPerFrame;

    public AudioFormat(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.channelMask = channelCount == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO
                : android.media.AudioFormat.CHANNEL_OUT_STEREO;
        this.pcmEncoding = android.media.AudioFormat.ENCODING_PCM_16BIT;
        this.bytesPerFrame = 2 * channelCount;
    }

    @Override
    public String toString() {
        return "AudioFormat{sampleRate=" + sampleRate + ", channelCount=" + channelCount + '}';
    }
}
