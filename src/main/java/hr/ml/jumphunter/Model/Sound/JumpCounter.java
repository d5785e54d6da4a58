package hr.ml.jumphunter.Model.Sound;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the jumps of a calibration or of a workout. The detector thread adds while the UI thread
 * counts, so the methods are synchronized.
 */
public class JumpCounter {
    /**
     * A gap between two jumps longer than this is a pause and is not counted as jumping time.
     */
    private static final long MAX_JUMP_INTERVAL_MILLIS = 3000;

    /**
     * Jumps are kept in the order they were added. calculateEffectiveTime pairs neighbours by this
     * order.
     */
    private List<JumpSoundRange> jumps = new ArrayList<>();

    /**
     * A null range, from fewer than two stacked frames, is ignored.
     */
    public synchronized void addJumpForCalibration(JumpSoundRange range) {
        if (range != null) {
            jumps.add(range);
        }
    }

    /**
     * The range must not be null, since the other methods read its fields.
     */
    public synchronized void addJumpForDetection(JumpSoundRange range) {
        jumps.add(range);
    }

    public synchronized int getJumpsCount() {
        return jumps.size();
    }

    public synchronized void reset() {
        jumps.clear();
    }

    /**
     * Smallest minimum and largest maximum of each feature over all kept jumps.
     */
    public synchronized JumpSoundRange getAllJumpsSoundRange() {
        // Each minimum starts at the largest value and each maximum at the smallest, so the first
        // jump replaces them all. -Double.MAX_VALUE is used because Double.MIN_VALUE is the
        // smallest positive double. With no jumps, these start values are returned unchanged.
        JumpSoundRange all = new JumpSoundRange(Integer.MAX_VALUE, Integer.MIN_VALUE,
                Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE,
                Double.MAX_VALUE, -Double.MAX_VALUE, System.currentTimeMillis());
        for (JumpSoundRange jump : jumps) {
            all.minFrequency = Math.min(all.minFrequency, jump.minFrequency);
            all.maxFrequency = Math.max(all.maxFrequency, jump.maxFrequency);
            all.minIntensity = Math.min(all.minIntensity, jump.minIntensity);
            all.maxIntensity = Math.max(all.maxIntensity, jump.maxIntensity);
            all.minNumZeroCross = Math.min(all.minNumZeroCross, jump.minNumZeroCross);
            all.maxNumZeroCross = Math.max(all.maxNumZeroCross, jump.maxNumZeroCross);
            all.minSpectralCentroid = Math.min(all.minSpectralCentroid, jump.minSpectralCentroid);
            all.maxSpectralCentroid = Math.max(all.maxSpectralCentroid, jump.maxSpectralCentroid);
        }
        return all;
    }

    /**
     * Counts how many kept jumps share each loudest-band frequency.
     */
    private Map<Integer, Integer> countFrequencies() {
        Map<Integer, Integer> frequencyCounts = new HashMap<>();
        for (JumpSoundRange jump : jumps) {
            // Jumps are grouped by their maxFrequency.
            Integer count = frequencyCounts.get(jump.maxFrequency);
            frequencyCounts.put(jump.maxFrequency, count == null ? 1 : count + 1);
        }
        return frequencyCounts;
    }

    /**
     * The frequency that most kept jumps share; 0 with no jumps.
     */
    public synchronized int getMostFreqRange() {
        int mostFrequent = 0;
        int mostFrequentCount = 0;
        for (Map.Entry<Integer, Integer> entry : countFrequencies().entrySet()) {
            // Strict comparison, so on a tie the entry the HashMap yields first wins, and that
            // order is not defined.
            if (entry.getValue() > mostFrequentCount) {
                mostFrequent = entry.getKey();
                mostFrequentCount = entry.getValue();
            }
        }
        return mostFrequent;
    }

    /**
     * How many kept jumps share the most frequent frequency.
     */
    public synchronized int getMostFreqRangeNumb() {
        Map<Integer, Integer> frequencyCounts = countFrequencies();
        // Collections.max throws on an empty collection, hence the check.
        return frequencyCounts.isEmpty() ? 0 : Collections.max(frequencyCounts.values());
    }

    public synchronized void printNumZeroCrosses() {
        for (JumpSoundRange jump : jumps) {
            Log.d("JumpCounter", "numZeroCross: " + jump.minNumZeroCross + " - " + jump.maxNumZeroCross);
        }
    }

    /**
     * Jumps made in the last given seconds.
     */
    public synchronized int getNumberOfJumpsInTimeRange(int seconds) {
        // 1000L makes the product a long, so large second counts cannot overflow int. For seconds
        // = 10, jumps with time at or after now - 10000 count.
        long from = System.currentTimeMillis() - seconds * 1000L;
        int count = 0;
        for (JumpSoundRange jump : jumps) {
            if (jump.time >= from) {
                count++;
            }
        }
        return count;
    }

    /**
     * Seconds spent jumping: the intervals between consecutive jumps, pauses left out.
     */
    public synchronized double calculateEffectiveTime() {
        long effectiveMillis = 0;
        for (int i = 1; i < jumps.size(); i++) {
            // The list is expected to be in time order.
            long interval = jumps.get(i).time - jumps.get(i - 1).time;
            // A gap of exactly 3000 ms still counts. For jumps at 0, 1000, 2000, 16000 and 17000
            // ms, the result is 3.0 s because the 14000 ms gap is left out. Fewer than two jumps
            // give 0.
            if (interval <= MAX_JUMP_INTERVAL_MILLIS) {
                effectiveMillis += interval;
            }
        }
        return effectiveMillis / 1000.0;
    }
}
