/*
 * Feeds synthetic frames from JumpSounds through the shadowed AudioRecord into RecorderThread,
 * checks that CalibrationThread finishes only on five consistent jumps and still calibrates after
 * a rejected round, and that DetectorThread then counts only sounds inside the calibrated bounds.
 * Each test begins with calibration running on a started recorder; afterwards the calibration
 * thread is stopped before the recorder is released.
 */
package hr.ml.jumphunter.Model.Sound;

import com.musicg.wave.WaveHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalibrationAndDetectionTest {
    private RecorderThread recorder;
    private CalibrationThread calibration;
    private AtomicBoolean calibrated = new AtomicBoolean();

    @Before
    public void startCalibration() {
        // Installed before the recorder starts, so the queue an earlier test left behind is
        // cleared before any frame is read.
        JumpSounds.install();
        recorder = new RecorderThread();
        recorder.start();
        calibration = new CalibrationThread(recorder);
        calibration.setOnCalibrationFinishedListener(() -> calibrated.set(true));
        calibration.start();
    }

    @After
    public void stop() {
        calibration.stopDetection();
        recorder.stopRecording();
    }

    /**
     * Waits up to five seconds for the listener, then for the rest of the frames to be read, so
     * leftover frames do not reach the next step.
     */
    private void calibrateWithFiveJumps() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            JumpSounds.jump();
        }
        JumpSounds.await(calibrated::get);
        assertTrue(calibrated.get());
        JumpSounds.awaitPlayed();
    }

    @Test
    public void calibrationRejectsSpreadSpectralCentroidsAndStartsOver() throws InterruptedException {
        // A loud 1 kHz hum under every other jump pulls its centroid down by more than 80.
        for (int i = 0; i < 5; i++) {
            JumpSounds.jump(5000, i % 2 == 0 ? new double[]{7000} : new double[]{7000, 1000});
        }
        JumpSounds.awaitPlayed();
        assertFalse(calibrated.get());
        calibrateWithFiveJumps();
    }

    @Test
    public void calibrationRejectsDisagreeingFrequenciesAndStartsOver() throws InterruptedException {
        // Each jump's loudest frequency differs, so the five do not agree on one frequency.
        for (double tone : new double[]{7000, 7500, 8000, 8500, 9000}) {
            JumpSounds.jump(6000, tone);
        }
        JumpSounds.awaitPlayed();
        assertFalse(calibrated.get());
        calibrateWithFiveJumps();
    }

    /**
     * Same format as the recorder, mono and 16-bit, with only the sample rate changed.
     */
    private static CustomCalibrationApi calibrationApi(int sampleRate) {
        WaveHeader waveHeader = new WaveHeader();
        waveHeader.setChannels(1);
        waveHeader.setBitsPerSample(16);
        waveHeader.setSampleRate(sampleRate);
        return new CustomCalibrationApi(waveHeader);
    }

    @Test
    public void calibrationTakesFramesOfOtherSampleRates() {
        // musicg's spectrum of 1024 samples spans a quarter of the sample rate, so the 6 kHz band
        // start lies past it below 24 kHz (at 8 kHz the whole band is wider than the spectrum),
        // and at 32 kHz only the band's upper part does.
        assertFalse(calibrationApi(8000).isSpecificSound(JumpSounds.frame(5000, 7000)));
        assertFalse(calibrationApi(22050).isSpecificSound(JumpSounds.frame(5000, 7000)));
        // Frames are synthesized at 44100 Hz, so read at 32000 Hz the 9.5 kHz tone appears at 9500
        // × 32000 / 44100 ≈ 6.9 kHz, inside the part of the band the spectrum covers; 7 kHz at
        // 22050 Hz appears at 3.5 kHz, below the band.
        assertTrue(calibrationApi(32000).isSpecificSound(JumpSounds.frame(10000, 9500)));
    }

    @Test
    public void detectorCountsOnlyTheCalibratedJumpSound() throws InterruptedException {
        calibrateWithFiveJumps();
        // Taken only after calibration finished; before init the JumpApi's bounds are all zero.
        DetectorThread detector = new DetectorThread(recorder, calibration.getJumpApi());
        final AtomicInteger detected = new AtomicInteger();
        detector.setOnSignalsDetectedListener(range -> detected.incrementAndGet());
        detector.start();
        // Quiet, then a higher pitch (spectral centroid out of bounds), then too loud.
        JumpSounds.jump(20, 7000);
        JumpSounds.jump(10000, 9000);
        JumpSounds.jump(20000, 7000);
        JumpSounds.awaitPlayed();
        assertEquals(0, detected.get());
        // Each jump yields an attack and a decay frame that both pass, one report per jump; two
        // jumps check that the window resets and nothing extra is counted.
        JumpSounds.jump();
        JumpSounds.jump();
        JumpSounds.await(() -> detected.get() >= 2);
        JumpSounds.awaitPlayed();
        detector.stopDetection();
        assertEquals(2, detected.get());
    }
}
