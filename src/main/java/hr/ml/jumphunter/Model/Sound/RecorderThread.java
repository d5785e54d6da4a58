package hr.ml.jumphunter.Model.Sound;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Microphone input, 44100 Hz mono PCM 16-bit, read in frames of 1024 samples. The AudioRecord is
 * made in the constructor, so its format can be read before start().
 */
public class RecorderThread {
    private AudioRecord audioRecord;
    /**
     * 1024 samples of two bytes; the detection APIs need a power-of-two sample count.
     */
    private int frameByteSize = 2048;
    /**
     * Mean absolute sample value below which a frame is quiet and not handed on.
     */
    private int amplitudeFloor = 50;

    public RecorderThread() {
        int sampleRate = 44100;
        int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        // At least four frames, 8192 bytes, so a late reader does not lose data at once. It is
        // never below the platform minimum, which AudioRecord requires.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding), frameByteSize * 4);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfiguration, audioEncoding, bufferSize);
    }

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public void start() {
        audioRecord.startRecording();
    }

    public void stopRecording() {
        audioRecord.stop();
        // After release this AudioRecord cannot record again, so a new RecorderThread is needed.
        audioRecord.release();
    }

    /**
     * Reads one frame; returns null for a quiet or failed read.
     */
    public byte[] getFrameBytes() {
        byte[] buffer = new byte[frameByteSize];
        int read = audioRecord.read(buffer, 0, frameByteSize);
        // A short read, or a negative error code, gives null.
        if (read < frameByteSize) {
            return null;
        }
        long totalAbsValue = 0;
        // Little-endian 16-bit samples.
        for (int i = 0; i < frameByteSize; i += 2) {
            // The low byte is masked so its sign does not spread into the high bits. The high byte
            // keeps the sign. For example, bytes 0x34, 0x12 give 0x1234.
            short sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            totalAbsValue += Math.abs(sample);
        }
        // Integer mean over 1024 samples. A total of 51199 gives 49, below the floor, so the frame
        // counts as quiet.
        if (totalAbsValue / (frameByteSize / 2) < amplitudeFloor) {
            return null;
        }
        return buffer;
    }
}
