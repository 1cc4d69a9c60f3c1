/*
 * Audio input contract: readFrame takes a ByteBuffer, a result array and a time in microseconds,
 * getFormat describes the audio, and release frees it.
 */
package app.export;

import com.prilaren.vavcomposition.audio.AudioFormat;

import java.nio.ByteBuffer;

public interface AudioSource {

    void readFrame(ByteBuffer byteBuffer, int[] result, long us);

    AudioFormat getFormat();

    void release();
}
