package hr.ml.jumphunter.Model.Sound;

import com.musicg.wave.WaveHeader;

/**
 * CustomDetectionApi with its bounds taken from a calibrated jump sound range. Before init all
 * bounds are zero and nothing is detected.
 */
public class JumpApi extends CustomDetectionApi {
    /**
     * Share of the calibrated intensities and spectral centroids that a detected jump may differ by.
     */
    private static final double TOLERANCE = 0.5;

    public JumpApi(WaveHeader waveHeader) {
        super(waveHeader);
    }

    /**
     * Widens the calibrated range by TOLERANCE. With calibrated intensities of 1000 to 2000, the
     * bounds are 500 to 3000 and the decay minimum is 250. A centroid range of 4000 to 5000
     * becomes 3800 to 5250.
     */
    public void init(JumpSoundRange range) {
        // The band that calibration measured in, so the intensities compare.
        highPass = 6000;
        lowPass = 11200;
        minIntensity = range.minIntensity * (1 - TOLERANCE);
        minDecayIntensity = minIntensity * (1 - TOLERANCE);
        maxIntensity = range.maxIntensity * (1 + TOLERANCE);
        minSpectralCentroid = range.minSpectralCentroid * (1 - TOLERANCE / 10);
        maxSpectralCentroid = range.maxSpectralCentroid * (1 + TOLERANCE / 10);
        minFrequency = range.minFrequency;
        maxFrequency = range.maxFrequency;
        // Floor and ceil keep the fractional calibrated counts inside the integer bounds. For
        // example, 12.4 to 17.6 becomes 12 to 18.
        minNumZeroCross = (int) Math.floor(range.minNumZeroCross);
        maxNumZeroCross = (int) Math.ceil(range.maxNumZeroCross);
    }
}
