package hr.ml.jumphunter.Model.Sound;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Made-up microphone input: AudioRecord reads the queued frames of 1024 samples, then silence.
 */
public class JumpSounds {
    /**
     * Static and shared by every test; install clears it.
     */
    private static final ArrayDeque<byte[]> frames = new ArrayDeque<>();

    public static void install() {
        synchronized (frames) {
            frames.clear();
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                byte[] frame;
                synchronized (frames) {
                    frame = frames.poll();
                }
                // The buffer is zeroed first, so an empty queue reads as silence, which
                // RecorderThread turns into null.
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
                if (frame != null) {
                    // A shorter frame leaves the rest of the buffer silent; a longer one is cut.
                    System.arraycopy(frame, 0, audioData, offsetInBytes, Math.min(sizeInBytes, frame.length));
                }
                // Always reports a full read, so RecorderThread never sees a short read.
                return sizeInBytes;
            }
        });
    }

    /**
     * A jump: a quiet frame, an attack frame of the tones at the amplitude, its decay at half of it.
     */
    public static void jump(int amplitude, double... tonesHz) {
        // Queued together, so that no silence falls between the frames of one jump.
        synchronized (frames) {
            // A silent frame reads as null, which breaks any two-frame window left over from the
            // jump before.
            frames.add(new byte[2048]);
            frames.add(frame(amplitude, tonesHz));
            // Integer half, so 5000 gives 2500.
            frames.add(frame(amplitude / 2, tonesHz));
        }
    }

    /**
     * The jump sound that the tests calibrate with: a 7 kHz burst.
     */
    public static void jump() {
        jump(5000, 7000);
    }

    static byte[] frame(int amplitude, double... tonesHz) {
        byte[] frame = new byte[2048];
        for (int i = 0; i < 1024; i++) {
            double value = 0;
            for (double tone : tonesHz) {
                // 44100 Hz matches RecorderThread. The tones are summed, so several can exceed the
                // short range.
                value += amplitude * Math.sin(2 * Math.PI * tone * i / 44100);
            }
            // Clamped before the cast, so a loud sum clips instead of wrapping. For example, 40000
            // becomes 32767.
            short sample = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
            // Low byte first, the little-endian order RecorderThread decodes.
            frame[2 * i] = (byte) sample;
            frame[2 * i + 1] = (byte) (sample >> 8);
        }
        return frame;
    }

    /**
     * Waits until the recorder has read every queued frame, and a little for the last to be handled.
     */
    public static void awaitPlayed() throws InterruptedException {
        await(() -> {
            synchronized (frames) {
                return frames.isEmpty();
            }
        });
        // An empty queue only means the last frame was read, so this leaves it time to be handled.
        Thread.sleep(100);
    }

    /**
     * Waits up to five seconds for the condition, as the threads handle the frames at their own pace.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 polls of 10 ms, five seconds in all. A timeout returns without failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }
}
