/*
 * Holds one session's jump count and duration. At construction it derives a jumps-per-60-units
 * rate and an HH:mm start stamp. Calories stay 0 until calculateCaloriesBurned is called with the
 * user's weight.
 */
package hr.ml.jumphunter.Model.Database.Statistics;

import java.util.Calendar;

public class Session{
    private int jumpsCounted;
    private double effectiveTime;
    private int jumingSpeed;
    private double caloriesBurned;
    private String timeOfSessionStart;

    public Session(int jumpsCounted, double effectiveTime){
        this.jumpsCounted = jumpsCounted;
        this.effectiveTime = effectiveTime;
        calculateJumpingSpeed();
        calculateTimeOfSessionString();
    }

    private void calculateJumpingSpeed(){
        // Example: 120 jumps over effectiveTime 90 gives (120/90)*60 = 80. With effectiveTime 0,
        // the int cast of infinity gives Integer.MAX_VALUE when any jumps were counted, and the
        // cast of NaN gives 0 when none were.
        jumingSpeed = (int)((jumpsCounted / effectiveTime) * 60);
    }

    /**
     * Reads the clock at construction and uses the 24-hour hour, so 9:05 becomes 09:05.
     */
    private void calculateTimeOfSessionString(){
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        String hourString = "";
        String minuteString = "";
        if (hour < 10) {
            hourString += "0";
        }
        if (minute < 10) {
            minuteString += "0";
        }
        hourString += Integer.toString(hour);
        minuteString += Integer.toString(minute);

        timeOfSessionStart = hourString + ":" + minuteString;
    }

    /**
     * Only the exact string lbs is converted to kilograms; any other unit is used as given, and
     * weightUnit must be non-null. Example: speed 100 gives energy 10.903, so 70 kg over
     * effectiveTime 3600 gives 10.903*70 = 763.21.
     */
    public void calculateCaloriesBurned(int weight, String weightUnit) {
        double userWeight = weight;
        if (weightUnit.equals("lbs")) {
            userWeight = userWeight / 2.2046;
        }
        double energy = (7.973 + (jumingSpeed * 0.0293));
        caloriesBurned = (energy * userWeight * effectiveTime) / 3600;
    }

    public double getCaloriesBurned() {
        return caloriesBurned;
    }

    public int getJumpsCounted() {
        return jumpsCounted;
    }

    public String getTimeOfSessionStart() {
        return timeOfSessionStart;
    }

    public double getEffectiveTime() {
        return effectiveTime;
    }

    public int getJumingSpeed() {
        return jumingSpeed;
    }
}
