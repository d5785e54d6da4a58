/*
 * Plain holder of per-feature bounds plus a timestamp: JumpCounter merges and groups these, and
 * JumpApi.init widens them into detection bounds, all through the package-private fields.
 */
package hr.ml.jumphunter.Model.Sound;

/**
 * Min/max features of one jump (or of several), and the time in milliseconds it was made.
 */
public class JumpSoundRange {
    int minFrequency;
    /**
     * JumpCounter groups jumps by this value to find the frequency most jumps share.
     */
    int maxFrequency;
    double minIntensity;
    double maxIntensity;
    double minNumZeroCross;
    double maxNumZeroCross;
    double minSpectralCentroid;
    double maxSpectralCentroid;
    /**
     * DetectorThread sets it from System.currentTimeMillis; JumpCounter compares it to find recent
     * jumps and the intervals between jumps.
     */
    long time;

    public JumpSoundRange(int minFrequency, int maxFrequency, double minIntensity, double maxIntensity,
                          double minNumZeroCross, double maxNumZeroCross, double minSpectralCentroid,
                          double maxSpectralCentroid, long time) {
        this.minFrequency = minFrequency;
        this.maxFrequency = maxFrequency;
        this.minIntensity = minIntensity;
        this.maxIntensity = maxIntensity;
        this.minNumZeroCross = minNumZeroCross;
        this.maxNumZeroCross = maxNumZeroCross;
        this.minSpectralCentroid = minSpectralCentroid;
        this.maxSpectralCentroid = maxSpectralCentroid;
        this.time = time;
    }

    public double getMinSpectralCentroid() {
        return minSpectralCentroid;
    }

    public double getMaxSpectralCentroid() {
        return maxSpectralCentroid;
    }

    public void setMaxFrequency(int maxFrequency) {
        this.maxFrequency = maxFrequency;
    }
}
