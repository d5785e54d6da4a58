/*
 * Actions the counter screen calls on its presenter: toggle, save, speed, running state.
 */
package hr.ml.jumphunter.Presenter;

public interface ICounterFragmentPresenter {
    void startStopJumpRopeCounter();
    void stopAndSaveProgress();
    void calcJumpingSpeed();
    boolean getRunning();
}
