package hr.ml.jumphunter.Model.Sound;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class JumpCounterTest {

    private static JumpSoundRange jumpAt(long time) {
        return new JumpSoundRange(0, 0, 0, 0, 0, 0, 0, 0, time);
    }

    @Test
    public void speedWindowAndEffectiveTimeLeaveOutOldJumpsAndPauses() {
        // Taken before adding, so by the time the counter reads the clock, the jumps 6 and 5 s ago
        // stay inside the 10 s window.
        long now = System.currentTimeMillis();
        JumpCounter jumpCounter = new JumpCounter();
        // 20 s ago, three jumps a second apart, a pause of 14 s, then two jumps a second apart.
        for (long secondsAgo : new long[]{22, 21, 20, 6, 5}) {
            jumpCounter.addJumpForDetection(jumpAt(now - secondsAgo * 1000));
        }
        assertEquals(5, jumpCounter.getJumpsCount());
        // Only the jumps 6 and 5 s ago fall inside the last 10 s.
        assertEquals(2, jumpCounter.getNumberOfJumpsInTimeRange(10));
        // 1 + 1 + 1 s of gaps; the 14 s pause is left out.
        assertEquals(3.0, jumpCounter.calculateEffectiveTime(), 0.001);
    }
}
