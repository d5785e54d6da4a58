package hr.ml.jumphunter.Model.Sound;

/**
 * Called from the detector thread for every jump it hears.
 */
public interface OnSignalsDetectedListener {
    /**
     * Runs on the detector thread and holds it up. The next frame is read only after this returns.
     */
    void onJumpDetected(JumpSoundRange range);
}
