/*
 * Runs a jump-rope counting session for the counter screen. One toggle either starts recording,
 * calibration and detection threads, or saves the session and tears those threads down. start
 * launches a RecorderThread and then a CalibrationThread that reads from it. When calibration
 * finishes, its callback builds a DetectorThread from the same recorder and the calibration's jump
 * API, and every detected jump goes to the JumpCounter and onto the screen. stop drops the threads
 * and replaces the counter, so saveProgress has to run before stop.
 */
package hr.ml.jumphunter.Presenter;

import hr.ml.jumphunter.Model.Database.Statistics.HashMapKeyGenerator;
import hr.ml.jumphunter.Model.Database.Statistics.IStatisticsDatabase;
import hr.ml.jumphunter.Model.Database.Statistics.Session;
import hr.ml.jumphunter.Model.Database.Statistics.StatisticsDatabase;
import hr.ml.jumphunter.Model.Sound.CalibrationThread;
import hr.ml.jumphunter.Model.Sound.DetectorThread;
import hr.ml.jumphunter.Model.Sound.JumpCounter;
import hr.ml.jumphunter.Model.Sound.JumpSoundRange;
import hr.ml.jumphunter.Model.Sound.OnCalibrationFinishedListener;
import hr.ml.jumphunter.Model.Sound.OnSignalsDetectedListener;
import hr.ml.jumphunter.Model.Sound.RecorderThread;
import hr.ml.jumphunter.View.CounterFragmentView;

public class CounterFragmentPresenter implements ICounterFragmentPresenter {
    //--------------------------------------------------MEASUREMENT DATA------------------------------------------------------------------
    public static int numCalibrationJumpsDetected, numJumpsDetected;
    /**
     * Set true by start and false by stop; startStopJumpRopeCounter reads it to pick which of the
     * two to run.
     */
    public boolean running = false;

    private CounterFragmentView counterFragmentView;
    private RecorderThread recorderThread;
    private DetectorThread detectorThread;
    private CalibrationThread calibrateThread;
    private IStatisticsDatabase statisticsDatabase;
    private JumpCounter jumpCounter;

    public CounterFragmentPresenter(CounterFragmentView view) {
        this.counterFragmentView = view;
        this.statisticsDatabase = new StatisticsDatabase(counterFragmentView.getApplicationContext());
        // Holds the current session's detected jumps; stop swaps in a new one so the next session
        // starts from zero.
        this.jumpCounter = new JumpCounter();
    }

    @Override
    public void startStopJumpRopeCounter() {
        // Without recording permission the request is the only action taken: nothing starts or
        // stops, and the user has to toggle again after granting it.
        if (!counterFragmentView.isRecordingPermissionGranted()) {

            counterFragmentView.requestRecordingPermission();

        } else {

            if (running) {
                // Saving has to come first, because stop nulls detectorThread and replaces
                // jumpCounter, and saveProgress returns early when detectorThread is null.
                saveProgress();
                stop();
            } else {
                start();
            }
        }
    }

    @Override
    public void stopAndSaveProgress() {
        // Same order as the toggle: after stop there would be no counter data left to save.
        saveProgress();
        stop();
    }

    /**
     * Defines period of time (in seconds) then counts jumps in that period,
     * calculates jumping speed based on jumps counted in period of time
     * and updates the jumping speed text
     * <p>
     * Speed is jumps count multiplied by 6 because we count jumps for the last 10 seconds.
     * 6 is multiplication coefficient which makes jumps per minute value
     */
    @Override
    public void calcJumpingSpeed() {
        int jumpingSpeed;
        int jumpsPerMinCoefficient = 6;
        int numberOfSecondsForSpeedEstimation = 10;

        // The counter counts jumps in the last 10 seconds; for example, 7 such jumps give 7 * 6 =
        // 42 shown as the speed.
        jumpingSpeed = jumpCounter.getNumberOfJumpsInTimeRange(numberOfSecondsForSpeedEstimation);
        jumpingSpeed = jumpingSpeed * jumpsPerMinCoefficient;

        counterFragmentView.setJumpingSpeedText(String.valueOf(jumpingSpeed));
    }

    @Override
    public boolean getRunning() {
        return running;
    }

    private void start() {

        running = true;

        counterFragmentView.startLoadingAnimation();

        counterFragmentView.changeStartStopCounterIcon(running);

        // The recorder is started first because both the calibration thread and the detector
        // thread read their audio from it.
        recorderThread = new RecorderThread();
        recorderThread.start();

        calibrateThread = new CalibrationThread(recorderThread);
        counterFragmentView.setJumpRopeCounterText("Calibrating");

        // Detection is set up only after calibration ends, because the detector is built from
        // calibrateThread.getJumpApi().
        calibrateThread.setOnCalibrationFinishedListener(new OnCalibrationFinishedListener() {
            @Override
            public void calibrationFinished() {
                counterFragmentView.setJumpRopeCounterText("Calibrated");
                counterFragmentView.chronometerStart();

                detectorThread = new DetectorThread(recorderThread, calibrateThread.getJumpApi());
                detectorThread.setOnSignalsDetectedListener(new OnSignalsDetectedListener() {
                    @Override
                    public void onJumpDetected(JumpSoundRange range) {

                        // Each detected jump is recorded with its sound range before the shown
                        // count is refreshed, so the text always matches getJumpsCount.
                        jumpCounter.addJumpForDetection(range);

                        counterFragmentView.setJumpRopeCounterText(String.valueOf(jumpCounter.getJumpsCount()));
                    }
                });

                detectorThread.start();

            }
        });

        calibrateThread.start();
    }

    /**
     * Each thread is stopped only if it exists, so stop can run when nothing was started or when
     * calibration never finished.
     */
    private void stop() {
        if (recorderThread != null) {
            recorderThread.stopRecording();
            recorderThread = null;
        }

        if (detectorThread != null) {
            detectorThread.stopDetection();
            detectorThread = null;
        }

        if (calibrateThread != null) {
            calibrateThread.stopDetection();
            calibrateThread = null;
        }

        numCalibrationJumpsDetected = 0;
        numJumpsDetected = 0;
        // A new counter discards the finished session's jumps, which is why saveProgress must read
        // them before this point.
        this.jumpCounter = new JumpCounter();

        this.running = false;

        counterFragmentView.stopLoadingAnimation();

        counterFragmentView.changeStartStopCounterIcon(running);

        counterFragmentView.setJumpRopeCounterText("");

        counterFragmentView.chronometerStop();

        counterFragmentView.setJumpingSpeedText("0");

    }

    private void saveProgress() {

        // detectorThread exists only once calibration has finished, so stopping during calibration
        // saves nothing.
        if (!running || detectorThread == null) {
            return;
        }

        // Get weight and weight unit from user settings
        int weight = counterFragmentView.getUserWeight();
        String weightUnit = counterFragmentView.getUserWeightUnit();

        // Get number of workout jumps
        int jumpsNumber = jumpCounter.getJumpsCount();

        // Get effective workout duration
        double workoutDuration = jumpCounter.calculateEffectiveTime();

        // The session is built from the jump count and the effective workout time given by the
        // counter.
        Session session = new Session(jumpsNumber, workoutDuration);

        // With a weight of 0, calories cannot be computed, so the session is dropped and only a
        // toast is shown.
        if (weight != 0) {
            session.calculateCaloriesBurned(weight, weightUnit);

            // The session is stored under the key generated for today.
            statisticsDatabase.add(HashMapKeyGenerator.generateKeyToday(), session);
        } else {
            counterFragmentView.showToast("Error: check you weight under settings");
        }
    }
}
