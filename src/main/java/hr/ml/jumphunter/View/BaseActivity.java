/*
 * Asks for the user's ad consent status and loads a banner into the AdView given through
 * setAdView. Outside the EEA, and for the PERSONALIZED and UNKNOWN statuses, a plain request is
 * sent; NON_PERSONALIZED sends a request flagged "npa". With UNKNOWN the consent form is also
 * loaded and shown, unless the launch extras mark a first run. setAdView and getExtras need to run
 * before the consent update arrives, since the callback uses both fields.
 */
package hr.ml.jumphunter.View;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import hr.ml.jumphunter.R;

import java.net.MalformedURLException;
import java.net.URL;

public class BaseActivity extends AppCompatActivity implements ConsentInfoUpdateListener {

    private ConsentForm form;
    /**
     * Null until getExtras runs, or if the intent carried none; null counts as not a first run.
     */
    public Bundle extras;
    // View to load ads in
    private AdView adView;
    /**
     * One counter for the activity, shared by both ad listeners, so a re-init does not reset it.
     */
    private int countAdClicks = 0;

    public void initAdMobConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The update is requested for this publisher id, and the result comes back through
        // onConsentInfoUpdated or onFailedToUpdateConsentInfo.
        String[] authPubId = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(authPubId, this);
    }

    /**
     * Get extras passed to this activity
     */
    public void getExtras(){
        this.extras = getIntent().getExtras();
    }

    private void initAdMobConsentForm() {
        // If the privacy_policy string is not a valid URL, the stack trace is printed and the
        // builder receives null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(this.getResources().getString(R.string.privacy_policy));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers both personalized and non-personalized ads; building it does not display
        // it.
        form = new ConsentForm.Builder(BaseActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        showForm();
                        Log.d("CounterFragment", "consent loaded");
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Loading runs asynchronously, and the form is shown only from onConsentFormLoaded.
        form.load();
        Log.d("ConsentForm", "loading...");
    }

    private void showForm(){
        /**
         * Use the Consent form to allow users to learn more about the personal data
         * collected to provide them with personalized ads, grant consent if they choose,
         * or decline consent and see non-personalized ads.
         */
        if(form == null){
            Log.d("consent", "Consent form is null");
        }
        if (form != null) {
            Log.d("consent", "Showing consent form");
            form.show();
        } else {
            Log.d("consent", "Not Showing consent form");
        }
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {

        // Outside the EEA the stored status is not checked, and a personalized request is always
        // made.
        if (ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
            Log.d("ConsentStatus", "EU");

            if (consentStatus == ConsentStatus.UNKNOWN) {
                Log.d("ConsentStatus", "UNKNOWN");
                initPersonalizedAdView();

                // Show the consent form unless this is the first run (a start without extras is not one)
                if (extras == null || !extras.getBoolean("firstRun", false)) {
                    initAdMobConsentForm();
                }

            } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                Log.d("ConsentStatus", "PERSONALIZED");
                initPersonalizedAdView();
            } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                Log.d("ConsentStatus", "NON-PERSONALIZED");
                initNonPersonalizedAdView();
            }
        } else {
            Log.d("ConsentStatus", "NON-EU");
            initPersonalizedAdView();
        }
    }

    /**
     * On failure no ad request is made, so the banner stays empty.
     */
    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {

    }

    private void initPersonalizedAdView() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                countAdClicks++;
                // Opens count 1, 2, 3; on the third the banner becomes invisible and stays that
                // way for the activity's life.
                if (countAdClicks > 2) {
                    adView.setVisibility(View.INVISIBLE);
                }
                super.onAdOpened();
            }
        });
    }

    private void initNonPersonalizedAdView() {
        Bundle bundle = new Bundle();
        // Marking the request with "npa" set to "1" asks for non-personalized ads.
        bundle.putString("npa", "1");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                countAdClicks++;
                if (countAdClicks > 2) {
                    adView.setVisibility(View.INVISIBLE);
                }
                super.onAdOpened();
            }
        });
    }

    /**
     * Must be called before consent info arrives, because both ad init methods call adView
     * directly.
     */
    public void setAdView(AdView adView) {
        this.adView = adView;
    }

}
