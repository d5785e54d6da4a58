package hr.ml.jumphunter.Model.Sound;

/**
 * Called from the calibration thread once five consistent jumps were heard.
 */
public interface OnCalibrationFinishedListener {
    /**
     * Runs on the calibration thread, so view changes must be posted to the main thread.
     */
    void calibrationFinished();
}
