/*
 * Tests audio frames for the jump sound against a learned profile. It uses the same band-intensity
 * attack and decay scheme as calibration, but also requires the frame's spectral centroid to lie
 * in a range. Thresholds, band limits and the centroid range are protected fields with no
 * assignment in this class, so they start at Java's zero defaults. lastIntensity holds the band
 * mean from the latest intensity check for getLastIntensity.
 */
package hr.ml.jumphunter.Model.Sound;

import android.util.Log;

import com.musicg.math.statistics.SpectralCentroid;
import com.musicg.wave.extension.Spectrogram;
import com.musicg.wave.Wave;
import com.musicg.wave.WaveHeader;

import java.util.Arrays;

public class CustomDetectionApi {
    protected int fftSampleSize;

    protected int minNumZeroCross;
    protected int maxNumZeroCross;
    protected double minFrequency;
    protected double maxFrequency;
    private double lastIntensity;
    protected WaveHeader waveHeader;
    protected double minDecayIntensity;
    protected double minIntensity;
    protected double maxIntensity;
    protected double minSpectralCentroid;
    protected double maxSpectralCentroid;
    protected int lowerBoundary;
    protected int upperBoundary;

    protected double unitFrequency;
    protected int numFrequencyUnit;
    protected int highPass;
    protected int lowPass;

    private boolean pastSoundIsAttackPart = false;

    /**
     * Non-mono headers leave waveHeader null and skip init.
     */
    public CustomDetectionApi(WaveHeader waveHeader) {
        if (waveHeader.getChannels() == 1) {
            this.waveHeader = waveHeader;
            this.init();
        } else {
            System.err.println("DetectionAPI supports mono Wav only");
        }
    }

    protected void init() {
    }

    public boolean isSpecificSound(byte[] audioBytes) {
        // Frame size, bin width and band boundaries are recomputed on every call, the same way
        // calibration derives them.
        int nbSamples = audioBytes.length / (this.waveHeader.getBitsPerSample() / 8);
        boolean isPower2 = Integer.bitCount(nbSamples) == 1;
        if (nbSamples > 0 && isPower2) {
            fftSampleSize = nbSamples;

            numFrequencyUnit = fftSampleSize / 2;
            unitFrequency = (double) waveHeader.getSampleRate() / 2 / numFrequencyUnit;
            // With highPass and lowPass still zero, both boundaries are 0 and bandData is empty.
            lowerBoundary = (int) (highPass / unitFrequency);
            upperBoundary = (int) (lowPass / unitFrequency);

            Wave wave = new Wave(waveHeader, audioBytes);
            short[] amplitudes = wave.getSampleAmplitudes();
            Spectrogram spectrogram = wave.getSpectrogram(this.fftSampleSize, 0);
            double[][] spectrogramMatrix = spectrogram.getAbsoluteSpectrogramData();
            double[] data = spectrogramMatrix[0];

            int lim = upperBoundary - lowerBoundary + 1;
            // The copy runs before the lim check, so lowerBoundary must not exceed data.length
            // here.
            double[] bandData = Arrays.copyOfRange(data, lowerBoundary, upperBoundary);

            if (lim <= data.length) {
                // An attack frame whose centroid fails returns false without touching the flag, so
                // the previous attack state carries over to the next frame.
                if(isPassedIntensityAttackPart(bandData)){
                    if(isPassedSpectralCentroid(data)) {
                        pastSoundIsAttackPart = true;
                        return true;
                    }
                }else if(pastSoundIsAttackPart){
                    // After an attack, the next frame passes only if its band mean exceeds
                    // minDecayIntensity and its centroid is in range; the flag clears either way.
                    if(isPassedIntensityDecayPart(bandData) && isPassedSpectralCentroid(data)){
                        pastSoundIsAttackPart = false;
                        return true;
                    }else{
                        pastSoundIsAttackPart = false;
                    }
                }else{
                    pastSoundIsAttackPart = false;
                }
            } else {
                // Reached when the band needs more bins than the spectrum has.
                System.err.println("is error: the wave needed to be higher sample rate" + lim + ", " + data.length);
            }
            return false;

        } else {
            // Byte counts that do not give a power-of-two sample count are rejected before any FFT
            // work.
            System.out.println("The sample size must be a power of 2");
            return false;
        }
    }

    protected boolean isPassedIntensityAttackPart(double[] data){
        boolean result = false;
        double currentValue = calcIntensity(data);
        // Recorded on every check, passing or not, for getLastIntensity.
        lastIntensity = currentValue;
        if (currentValue > minIntensity && currentValue <= maxIntensity) {
            result = true;
        }
        if(result){
            Log.d("CustomDetApi INT", String.valueOf(currentValue));
        }
        return result;
    }
    protected boolean isPassedIntensityDecayPart(double[] data) {
        boolean result = false;
        double currentValue = calcIntensity(data);
        lastIntensity = currentValue;
        if (currentValue > minDecayIntensity) {
            result = true;
        }
        if (!result) {
            Log.d("CustomDetApi INT", "DecayNotPass" + String.valueOf(currentValue));
        }
        return result;
    }

    /**
     * An empty band, as when both boundaries are 0, gives NaN, so neither intensity test can pass.
     */
    protected double calcIntensity(double[] data) {
        double sum = 0;
        for (int i = 0; i < data.length; i++) {
            sum += data[i];
        }
        return sum / data.length;

    }

    private boolean isPassedSpectralCentroid(double[] data) {
        boolean result = false;
        SpectralCentroid sp = new SpectralCentroid(data);
        double currentValue = sp.evaluate();
        // Both limits are inclusive; with both still 0, only a centroid of exactly 0 passes.
        if (currentValue >= minSpectralCentroid && currentValue <= maxSpectralCentroid) {
            result = true;
        }
        if(!result){
            Log.d("CustomDetApi CNT", String.valueOf(currentValue));
            Log.d("CustomDetApi CNTmax", String.valueOf(maxSpectralCentroid));
            Log.d("CustomDetApi CNTmin", String.valueOf(minSpectralCentroid));
        }
        return result;
    }

    public double getLastIntensity(){
        return lastIntensity;
    }
}
