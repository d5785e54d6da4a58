package hr.ml.jumphunter.Model.Sound;

/**
 * Features of one calibration frame; CustomCalibrationApi reads the fields by name.
 */
public class JumpSoundParameters {
    /**
     * Package-private, so classes of this package read and write the fields directly.
     */
    double intensity;
    /**
     * Start in Hz of the loudest 500 Hz window of the band.
     */
    int frequency;
    double numZeroCross;
    double spectralCentroid;

    /**
     * Stores the values as given, with no range checks.
     */
    public JumpSoundParameters(double intensity, int frequency, double numZeroCross, double spectralCentroid) {
        this.intensity = intensity;
        this.frequency = frequency;
        this.numZeroCross = numZeroCross;
        this.spectralCentroid = spectralCentroid;
    }
}
