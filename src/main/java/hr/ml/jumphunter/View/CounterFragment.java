/*
 * Shows the jump-rope workout screen, made of a counter, a start/stop button, a chronometer and a
 * jumping-speed readout, and passes user actions to a CounterFragmentPresenter. The presenter
 * calls back through the CounterFragmentView methods. A press on the button goes to
 * startStopJumpRopeCounter, each chronometer tick goes to calcJumpingSpeed, and pausing the
 * fragment stops and saves the session. Most of the display setters post their work to the main
 * thread, so they can be called from any thread. User weight and unit are read from the same
 * shared-preferences file that the first-run screen and the weight dialog write.
 */
package hr.ml.jumphunter.View;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.google.android.gms.ads.InterstitialAd;
import com.takusemba.spotlight.OnSpotlightStateChangedListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.target.SimpleTarget;

import hr.ml.jumphunter.Presenter.CounterFragmentPresenter;
import hr.ml.jumphunter.Presenter.ICounterFragmentPresenter;
import hr.ml.jumphunter.R;

public class CounterFragment extends BaseFragment implements CounterFragmentView, View.OnClickListener, Chronometer.OnChronometerTickListener {
    private SharedPreferences sharedPreferences;

    private ICounterFragmentPresenter counterFragmentPresenter;

    private View rootView;
    private TextView jumpRopeCounter;
    private FloatingActionButton startStopCounter;
    private Chronometer chronometer;
    private TextView jumpingSpeed;
    private AnimatedCircleLoadingView animatedCircleLoadingView;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so the
     * audio-permission reply can be told apart from other replies.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    /**
     * Intent extras of the hosting activity; null when the activity was started without any, hence
     * the null check before reading firstRun.
     */
    private Bundle extras;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.counter_fragment, container, false);

        ConstraintLayout counterFragmentRootLayout = rootView.findViewById(R.id.counterFragmentRootLayout);
        setBottomMarginForAd(counterFragmentRootLayout);

        extras = getActivity().getIntent().getExtras();
        sharedPreferences = getActivity()
                .getApplicationContext()
                .getSharedPreferences("hr.ml.jumphunter", Context.MODE_PRIVATE);

        initAdMobConsentInfo();

        jumpRopeCounter = rootView.findViewById(R.id.jumpRopeCounter);
        startStopCounter = rootView.findViewById(R.id.startStopCounter);
        chronometer = rootView.findViewById(R.id.chronometer);
        jumpingSpeed = rootView.findViewById(R.id.jumpingSpeed);
        animatedCircleLoadingView = rootView.findViewById(R.id.circle_loading_view);

        // Created only after every view field is assigned, because the presenter holds this view
        // and its callbacks touch those fields.
        counterFragmentPresenter = new CounterFragmentPresenter(this);

        startStopCounter.setOnClickListener(this);
        chronometer.setOnChronometerTickListener(this);

        if (extras != null && extras.getBoolean("firstRun")) {
            // Removing the flag from the activity's intent means a recreated fragment, for example
            // after rotation, reads no firstRun and does not replay the guide.
            getActivity().getIntent().removeExtra("firstRun");
            attachSpotlight();
        }
        return rootView;
    }

    private void attachSpotlight() {

        // The spotlight needs the button's on-screen position, which is known only after layout,
        // so the guide is built in a global-layout callback.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering at once makes the guide appear only for the first layout pass, not
                // on every later relayout.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                SimpleTarget st = new SimpleTarget.Builder(getActivity())
                        .setPoint(startStopCounter)
                        .setShape(new Circle(100f))
                        .setTitle("Guide")
                        .setDescription("Place the phone on the floor near you. Press the play button and start the workout.")
                        .build();

                Spotlight.with(getActivity())
                        .setDuration(1000L)
                        .setAnimation(new DecelerateInterpolator(2f))
                        .setTargets(st)
                        .setClosedOnTouchedOutside(true)
                        .setOnSpotlightStateListener(new OnSpotlightStateChangedListener() {
                            @Override
                            public void onStarted() {
                            }

                            @Override
                            public void onEnded() {

                            }
                        })
                        .start();
            }
        });
    }

    /**
     * Unlike the other presenter-facing setters, this touches views directly, so it must be called
     * on the main thread. The counter fades in over 3000 ms while the circle spins with no fixed
     * progress.
     */
    @Override
    public void startLoadingAnimation() {
        animatedCircleLoadingView.resetLoading();
        animatedCircleLoadingView.startIndeterminate();

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(3000);

        jumpRopeCounter.setAnimation(animation);
    }

    @Override
    public void stopLoadingAnimation() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animatedCircleLoadingView.stopOk();
            }
        });
    }

    @Override
    public void onPause() {
        // Stopping and saving before super.onPause means a session is never left recording while
        // the screen is hidden.
        counterFragmentPresenter.stopAndSaveProgress();
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            // grantResults is empty when the request was interrupted. Only a grant repeats the
            // start/stop toggle that asked for the permission; a denial leaves the counter
            // stopped.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                counterFragmentPresenter.startStopJumpRopeCounter();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestRecordingPermission() {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
    }

    @Override
    public boolean isRecordingPermissionGranted() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void chronometerStop() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chronometer.stop();
                // stop() halts ticks but leaves the last elapsed time on screen, so the text is
                // reset by hand.
                chronometer.setText("00:00");
            }
        });
    }

    @Override
    public void chronometerStart() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Setting the base to the current elapsed-realtime makes the display count up from
                // 00:00 for each start.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            }
        });
    }

    @Override
    public void setJumpingSpeedText(final String jumpingSpeedString) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jumpingSpeed.setText(jumpingSpeedString + " jumps/min");
            }
        });
    }

    @Override
    public int getUserWeight() {
        // Returns 0 when no weight has been saved yet.
        return sharedPreferences.getInt("userWeight", 0);
    }

    @Override
    public String getUserWeightUnit() {
        // Returns null when no unit has been saved yet.
        return sharedPreferences.getString("userWeightUnit", null);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setJumpRopeCounterText(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jumpRopeCounter.setText(text);
            }
        });
    }

    @Override
    public void changeStartStopCounterIcon(final boolean isStop) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isStop) {
                    startStopCounter.setImageResource(R.drawable.ic_stop_black_24dp);
                } else {
                    startStopCounter.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == startStopCounter) {
            // While running, this press is a stop, so a loaded interstitial is shown before the
            // presenter stops the counter. A press that starts the counter never shows an ad.
            if (counterFragmentPresenter.getRunning()) {
                InterstitialAd interstitialAd = getmInterstitialAd();
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
            counterFragmentPresenter.startStopJumpRopeCounter();
        }
    }

    @Override
    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Runs about once per second while the chronometer runs, so the speed readout refreshes at
        // that rate.
        counterFragmentPresenter.calcJumpingSpeed();
    }
}
