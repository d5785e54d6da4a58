/*
 * Contract the counter presenter uses to drive the workout screen: animations, permission,
 * chronometer, text, stored weight and the start/stop icon.
 */
package hr.ml.jumphunter.View;

public interface CounterFragmentView extends FragmentApplicationContext {
    void startLoadingAnimation();

    void stopLoadingAnimation();

    boolean isRecordingPermissionGranted();

    void requestRecordingPermission();

    void chronometerStop();

    void chronometerStart();

    void setJumpingSpeedText(final String jumpingSpeedString);

    int getUserWeight();

    String getUserWeightUnit();

    void showToast(String message);

    void setJumpRopeCounterText(final String text);

    void changeStartStopCounterIcon(final boolean isStop);
}
