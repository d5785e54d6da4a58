/*
 * Learns the sound of a jump in a background loop. CustomCalibrationApi classifies each audio
 * frame from the recorder, and a two-entry sliding window of results registers a jump when both
 * recent frames pass. Each jump's parameter range goes to JumpCounter. After five jumps the ranges
 * are checked for consistency: either the counter is reset, or the JumpApi is initialised with the
 * combined range and the listener is told calibration finished. The current jump count is copied
 * into a static presenter field on every frame.
 */
package hr.ml.jumphunter.Model.Sound;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.musicg.wave.WaveHeader;

import hr.ml.jumphunter.Presenter.CounterFragmentPresenter;

import java.util.LinkedList;

public class CalibrationThread extends Thread {
    private RecorderThread recorder;

    private int numJumpFrames;
    private OnCalibrationFinishedListener onCalibrationFinishedListener;
    private volatile Thread _thread;

    private WaveHeader waveHeader;
    private CustomCalibrationApi customCalibrationApi;
    private JumpApi jumpApi;

    private JumpCounter jumpCounter;

    /**
     * Sliding window of the last jumpFrameCheckLength frame results; numJumpFrames counts the true
     * entries in it.
     */
    private LinkedList<Boolean> jumpFrameResultList = new LinkedList<Boolean>();
    /**
     * With a window length of 2 and a pass score of 2, a jump needs two consecutive jump frames.
     */
    private int jumpFrameCheckLength = 2;
    private int jumpFramePassScore = 2;

    public CalibrationThread(RecorderThread recorder) {
        this.recorder = recorder;

        AudioRecord audioRecord = this.recorder.getAudioRecord();
        int bitsPerSample = 0;
        // For encodings other than 16-bit and 8-bit PCM, bitsPerSample stays 0.
        if (audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) {
            bitsPerSample = 16;
        } else if (audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT) {
            bitsPerSample = 8;
        }

        waveHeader = new WaveHeader();
        waveHeader.setChannels(1);
        waveHeader.setBitsPerSample(bitsPerSample);
        waveHeader.setSampleRate(audioRecord.getSampleRate());

        customCalibrationApi = new CustomCalibrationApi(waveHeader);
        jumpApi = new JumpApi(waveHeader);
        jumpCounter = new JumpCounter();
    }

    /**
     * Refills the window with jumpFrameCheckLength false entries, so getFirst and removeFirst in
     * run always find an element.
     */
    private void initBuffer() {
        this.numJumpFrames = 0;
        this.jumpFrameResultList.clear();
        for (int i = 0; i < this.jumpFrameCheckLength; i++) {
            this.jumpFrameResultList.add(false);
        }
    }

    /**
     * Runs run on a new wrapper Thread rather than on this one. The volatile _thread marks that
     * wrapper as the live loop, and stopDetection clears it so the loop ends at its next check.
     */
    public void start() {
        _thread = new Thread(this);
        _thread.start();
    }

    public void stopDetection() {
        _thread = null;
    }
    @Override
    public void run() {
        try {
            initBuffer();
            Thread thisThread = Thread.currentThread();
            while (_thread == thisThread) {
                byte[] buffer = this.recorder.getFrameBytes();
                if (buffer != null) {
                    CounterFragmentPresenter.numCalibrationJumpsDetected = jumpCounter.getJumpsCount();
                    // The API pushes parameters onto its stack only on frames where it returns
                    // true.
                    boolean isJumpFrame = this.customCalibrationApi.isSpecificSound(buffer);
                    // Drops the oldest result from the count before it leaves the window, keeping
                    // numJumpFrames equal to the true entries.
                    if (this.jumpFrameResultList.getFirst()) {
                        this.numJumpFrames--;
                    }
                    this.jumpFrameResultList.removeFirst();

                    this.jumpFrameResultList.add(isJumpFrame);
                    if (isJumpFrame) {
                        this.numJumpFrames++;
                    }

                    if (this.numJumpFrames >= this.jumpFramePassScore) {
                        // Clearing the window stops the same two frames from counting toward
                        // another jump. Those two frames each pushed one entry, so
                        // calcJumpParametersRange pops exactly them.
                        initBuffer();
                        jumpCounter.addJumpForCalibration(this.customCalibrationApi.calcJumpParametersRange());
                        Log.d("CalibrationThread","cnt: " + jumpCounter.getJumpsCount());
                        if(jumpCounter.getJumpsCount()>=5){
                            JumpSoundRange jumpSoundRange = jumpCounter.getAllJumpsSoundRange();
                            int freqPeak = jumpCounter.getMostFreqRangeNumb();
                            jumpCounter.printNumZeroCrosses();
                            // Rejects the five jumps if their spectral centroids differ by more
                            // than 80 or getMostFreqRangeNumb is below 3. For example, centroids
                            // from 120 to 230 differ by 110, so counting restarts.
                            if(Math.abs(jumpSoundRange.getMaxSpectralCentroid()-jumpSoundRange.getMinSpectralCentroid())>80||freqPeak<3){
                                Log.d("CalibrationThread",""+(jumpSoundRange.getMaxSpectralCentroid()-jumpSoundRange.getMinSpectralCentroid()));
                                Log.d("CalibrationThread", "no freq frequncy:" + freqPeak);
                                jumpCounter.reset();
                            }else {
                                Log.d("CalibrationThread", "no freq frequncy:" + freqPeak);
                                Log.d("CalibrationThread", "calibrated");
                                jumpSoundRange.setMaxFrequency(jumpCounter.getMostFreqRange());
                                // The listener must be set before this point. jumpApi.init runs
                                // only after the listener returns, and break ends the loop with
                                // _thread still set.
                                onCalibrationFinishedListener.calibrationFinished();
                                jumpApi.init(jumpSoundRange);
                                break;
                            }
                        }
                    }
                } else {

                    // A null frame counts as a non-jump result, so the window keeps sliding.
                    if (this.jumpFrameResultList.getFirst()) {
                        this.numJumpFrames--;
                    }
                    this.jumpFrameResultList.removeFirst();

                    this.jumpFrameResultList.add(false);
                    CounterFragmentPresenter.numCalibrationJumpsDetected = jumpCounter.getJumpsCount();
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, and the stack trace is its only report.
            e.printStackTrace();
        }
    }

    public void setOnCalibrationFinishedListener(OnCalibrationFinishedListener onCalibrationFinishedListener){
        this.onCalibrationFinishedListener = onCalibrationFinishedListener;
    }

    public JumpApi getJumpApi(){
        return jumpApi;
    }
}
