package app.export;

import com.prilaren.vavcomposition.audio.AudioFormat;

import java.nio.ByteBuffer;

/**
 * The PCM input of an export's audio track. prepare runs once on the audio thread before any
 * read; readSamples fills the encoder's input buffer for the time us (in microseconds) and puts
 * the number of bytes written in size[0]; release ends use of the source.
 */
public interface AudioSource2 {

    AudioFormat prepare() throws Exception;

    void readSamples(ByteBuffer buffer, int[] size, long us);

    void release();
}
