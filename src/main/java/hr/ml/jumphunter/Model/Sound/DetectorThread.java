package hr.ml.jumphunter.Model.Sound;

/**
 * Reads recorder frames and reports a jump for every attack frame followed by its decay frame
 * that the calibrated JumpApi accepts.
 */
public class DetectorThread extends Thread {
    private RecorderThread recorder;
    private JumpApi jumpApi;
    private OnSignalsDetectedListener onSignalsDetectedListener;
    /**
     * Volatile, so the detection loop sees the write made by stopDetection on another thread.
     */
    private volatile Thread _thread;

    public DetectorThread(RecorderThread recorder, JumpApi jumpApi) {
        this.recorder = recorder;
        this.jumpApi = jumpApi;
    }

    /**
     * Runs this object on a new thread; _thread also serves as the run flag.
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
        // A window of two frames that must both pass; a quiet (null) frame is a miss.
        boolean lastFrameIsJump = false;
        Thread thisThread = Thread.currentThread();
        // Ends when stopDetection sets _thread to null, or when a second start() replaces it with
        // a new thread.
        while (_thread == thisThread) {
            byte[] buffer = recorder.getFrameBytes();
            boolean isJump = buffer != null && jumpApi.isSpecificSound(buffer);
            if (isJump && lastFrameIsJump) {
                // Resets the window so the same frames are not counted for the next jump.
                lastFrameIsJump = false;
                // The reported range carries only this intensity, as both minimum and maximum, and
                // the current time. Its frequency, zero-cross and centroid fields stay 0.
                double intensity = jumpApi.getLastIntensity();
                // The listener must be set before the first jump is heard.
                onSignalsDetectedListener.onJumpDetected(new JumpSoundRange(0, 0, intensity, intensity,
                        0, 0, 0, 0, System.currentTimeMillis()));
            } else {
                lastFrameIsJump = isJump;
            }
        }
    }

    public void setOnSignalsDetectedListener(OnSignalsDetectedListener onSignalsDetectedListener) {
        this.onSignalsDetectedListener = onSignalsDetectedListener;
    }
}
