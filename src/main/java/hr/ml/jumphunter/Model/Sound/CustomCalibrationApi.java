/*
 * Decides frame by frame whether audio looks like part of a jump and records the sound parameters
 * of each frame that passes. isSpecificSound takes the FFT magnitude spectrum of one frame and
 * averages it over the 6000 to 11200 Hz band. A frame passes if that mean lies in the attack
 * range, or if it follows an attack frame and clears the lower decay threshold. Every passing
 * frame pushes its intensity, loudest 500 Hz sub-band, zero-crossing rate and spectral centroid
 * onto a stack, and calcJumpParametersRange later pops the newest two.
 */
package hr.ml.jumphunter.Model.Sound;

import android.util.Log;

import com.musicg.math.statistics.SpectralCentroid;
import com.musicg.math.statistics.ZeroCrossingRate;
import com.musicg.wave.extension.Spectrogram;
import com.musicg.wave.Wave;
import com.musicg.wave.WaveHeader;

import java.util.Arrays;
import java.util.Stack;

public class CustomCalibrationApi {
    /**
     * Grows by one per passing frame and shrinks only through calcJumpParametersRange or
     * clearStack.
     */
    Stack<JumpSoundParameters> jumpStack = new Stack<>();
    protected int fftSampleSize;

    protected WaveHeader waveHeader;
    /**
     * A band mean above minIntensity and up to maxIntensity counts as an attack; a frame after an
     * attack only needs more than minDecayIntensity.
     */
    protected double minDecayIntensity = 1500;
    protected double minIntensity = 3000;
    protected double maxIntensity = 100000;
    protected int lowerBoundary;
    protected int upperBoundary;

    protected double unitFrequency;
    protected int numFrequencyUnit;
    protected int highPass = 6000;
    protected int lowPass = 11200;

    private boolean pastSoundIsAttackPart = false;

    /**
     * For non-mono headers, waveHeader stays null and init is not called.
     */
    public CustomCalibrationApi(WaveHeader waveHeader) {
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
        // Example: 2048 bytes of 16-bit audio are 1024 samples, a power of two as the FFT needs.
        // At a sample rate of 44100 that gives 512 bins of about 43.07 Hz, so the band spans bins
        // 139 to 260.
        int nbSamples = audioBytes.length / (this.waveHeader.getBitsPerSample() / 8);
        boolean isPower2 = Integer.bitCount(nbSamples) == 1;
        if (nbSamples > 0 && isPower2) {
            this.fftSampleSize = nbSamples;

            this.numFrequencyUnit = this.fftSampleSize / 2;
            this.unitFrequency = (double) this.waveHeader.getSampleRate() / 2 / this.numFrequencyUnit;
            this.lowerBoundary = (int) (this.highPass / this.unitFrequency);
            this.upperBoundary = (int) (this.lowPass / this.unitFrequency);

            Wave wave = new Wave(this.waveHeader, audioBytes);
            short[] amplitudes = wave.getSampleAmplitudes();
            Spectrogram spectrogram = wave.getSpectrogram(this.fftSampleSize, 0);
            double[][] spectrogramMatrix = spectrogram.getAbsoluteSpectrogramData();
            double[] data = spectrogramMatrix[0];

            int lim = this.upperBoundary - this.lowerBoundary + 1;
            // The band must fit in data and start inside it, or copyOfRange would throw.
            if (lim <= data.length && this.lowerBoundary <= data.length) {
                // copyOfRange excludes upperBoundary, so bandData holds upperBoundary -
                // lowerBoundary values, one fewer than lim.
                double[] bandData = Arrays.copyOfRange(data, this.lowerBoundary, this.upperBoundary);
                // The flag lets the one frame after an attack pass on the weaker decay test.
                // Whatever that frame's result, the flag then clears, while consecutive attack
                // frames keep it set.
                if(isPassedIntensityAttackPart(bandData)){
                    JumpSoundParameters jumpSoundParameters = new JumpSoundParameters(calcIntensity(bandData), calcHighPass(data), calcZeroCrossingRate(amplitudes), calcSpectralCentroid(data));
                    jumpStack.push(jumpSoundParameters);
                    pastSoundIsAttackPart = true;
                    return true;
                }else if(pastSoundIsAttackPart){
                    if(isPassedIntensityDecayPart(bandData)){
                        JumpSoundParameters jumpSoundParameters = new JumpSoundParameters(calcIntensity(bandData), calcHighPass(data), calcZeroCrossingRate(amplitudes), calcSpectralCentroid(data));
                        jumpStack.push(jumpSoundParameters);
                        pastSoundIsAttackPart = false;
                        return true;
                    }else{
                        pastSoundIsAttackPart = false;
                    }
                }else{
                    pastSoundIsAttackPart = false;
                }
            } else {
                return false;
            }
            return false;

        } else {
            return false;
        }
    }

    /**
     * Slides a 500 Hz window upward in 100 Hz steps, starting at highPass while the start stays
     * below lowPass - 500, so starts run from 6000 to 10600. Returns the start whose window has
     * the highest mean magnitude, or 0 when no window's mean exceeds 0.
     */
    private int calcHighPass(double[] data){
        // This local shadows the maxIntensity field and only tracks the best window found so far.
        double maxIntensity = 0;
        int idHP = 0;
        for(int highPass=this.highPass; highPass<this.lowPass-500; highPass+=100){
            double[] section;
            int lowerBoundary = (int)(highPass/unitFrequency);
            int upperBoundary = (int)((highPass+500)/unitFrequency);
            Log.d("CustomCalibrationApi","unitFrequency :" + unitFrequency);
            int lim = upperBoundary - lowerBoundary + 1;
            section = new double[lim];
            try {
                // A window running past the end of data throws here; the catch copies the
                // available tail and leaves the rest zero.
                System.arraycopy(data, lowerBoundary, section, 0, section.length);
            }catch(ArrayIndexOutOfBoundsException e){
                // A window that starts past the end of data stays all zeros.
                System.arraycopy(data, Math.min(lowerBoundary, data.length), section, 0, Math.max(0, data.length-lowerBoundary));
            }
            // Windows wider than the whole spectrum are skipped.
            if(lim <= data.length) {
                double currInt = calcIntensity(section);
                if(maxIntensity<currInt){
                    maxIntensity = currInt;
                    idHP = highPass;
                }
                Log.d("CustomCalibrationApi", "HighPassMax :" + highPass);
            }
        }
        return idHP;
    }

    /**
     * An empty array gives 0/0.0, which is NaN, and NaN fails every threshold comparison.
     */
    private double calcIntensity(double[] data) {
        double sum = 0;
        for (int i = 0; i < data.length; i++) {
            sum += data[i];
        }
        return sum / data.length;

    }

    private double calcSpectralCentroid(double[] data) {

        SpectralCentroid sp = new SpectralCentroid(data);
        return sp.evaluate();
    }
    protected boolean isPassedIntensityAttackPart(double[] data){
        boolean result = false;
        double currentValue = this.calcIntensity(data);
        if (currentValue > this.minIntensity && currentValue <= this.maxIntensity) {
            result = true;
        }
        if(result){
            Log.d("CustomCalibrationApi", "PassedInt" + String.valueOf(currentValue));
        }
        return result;
    }
    protected boolean isPassedIntensityDecayPart(double[] data) {
        boolean result = false;
        double currentValue = this.calcIntensity(data);
        if (currentValue > this.minDecayIntensity) {
            result = true;
        }
        if (!result) {
            Log.d("CustomCalibrationApi", "DecayNotPass" + String.valueOf(currentValue));
        }
        return result;
    }

    protected double calcZeroCrossingRate(short[] data) {
        ZeroCrossingRate zeroCrossingRate = new ZeroCrossingRate(data, 1);
        return zeroCrossingRate.evaluate();
    }

    public void clearStack(){
        this.jumpStack.clear();
    }

    /**
     * Needs at least two stacked entries and returns null otherwise. Consumes the newest two and
     * leaves older ones, returning each parameter's min and max (frequencies truncated to int)
     * with the current time in milliseconds.
     */
    public JumpSoundRange calcJumpParametersRange() {
        if(jumpStack.size()>1) {
            JumpSoundParameters first = this.jumpStack.pop();
            JumpSoundParameters second = this.jumpStack.pop();

            double min_freq = Math.min(first.frequency, second.frequency);
            double min_int = Math.min(first.intensity, second.intensity);
            double min_numZero = Math.min(first.numZeroCross, second.numZeroCross);
            double min_spCent = Math.min(first.spectralCentroid, second.spectralCentroid);
            double max_freq = Math.max(first.frequency, second.frequency);
            double max_int = Math.max(first.intensity, second.intensity);
            double max_numZero = Math.max(first.numZeroCross, second.numZeroCross);
            double max_spCentroid = Math.max(first.spectralCentroid, second.spectralCentroid);

            return new JumpSoundRange((int) min_freq, (int) max_freq, min_int, max_int, min_numZero, max_numZero, min_spCent, max_spCentroid, System.currentTimeMillis());
        }
        return null;
    }
}
