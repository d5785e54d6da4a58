/*
 * Accumulates one key's totals of jumps, calories and effective time across Sessions. Each added
 * Session is kept in a list, and the jumping speed is recomputed from the totals after every
 * change.
 */
package hr.ml.jumphunter.Model.Database.Statistics;

import java.util.ArrayList;
import java.util.List;

public class Statistics{
    private int jumpsCounted;
    private double effectiveTime;
    private double caloriesBurned;
    private int jumpingSpeed;

    private List<Session> sessions = new ArrayList<>();

    /**
     * Creates totals with an empty Session list.
     */
    public Statistics(double caloriesBurned, int jumpsCounted, double effectiveTime){
        this.caloriesBurned = caloriesBurned;
        this.jumpsCounted = jumpsCounted;
        this.effectiveTime = effectiveTime;
        calculateJumpingSpeed();
    }

    public Statistics(Session session){
        this.jumpsCounted = session.getJumpsCounted();
        this.caloriesBurned = session.getCaloriesBurned();
        this.effectiveTime = session.getEffectiveTime();
        calculateJumpingSpeed();
        sessions.add(session);
    }

    public void add(Session session){
        this.jumpsCounted += session.getJumpsCounted();
        this.caloriesBurned += session.getCaloriesBurned();
        this.effectiveTime += session.getEffectiveTime();
        // Speed comes from the summed totals, not from an average of per-session speeds: 100 jumps
        // over 60 plus 200 over 120 gives 300/180*60 = 100.
        calculateJumpingSpeed();
        sessions.add(session);
    }

    private void calculateJumpingSpeed() {
        jumpingSpeed = (int) ((jumpsCounted / effectiveTime) * 60);
    }

    public double getCaloriesBurned() {
        return caloriesBurned;
    }

    public int getJumpsCounted() {
        return jumpsCounted;
    }

    /**
     * Returns the live list, so changes made by callers alter this object.
     */
    public List<Session> getSessions() {
        return sessions;
    }

    public int getJumpingSpeed() {
        return jumpingSpeed;
    }

    public double getEffectiveTime() {
        return effectiveTime;
    }
}
