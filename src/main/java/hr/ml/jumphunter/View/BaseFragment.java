/*
 * Base for fragments. It loads an interstitial ad chosen by consent status, opens the consent form
 * on request, and reserves bottom space for a banner. The context is kept from onAttach to
 * onDetach, and the consent callback and both ad init methods do nothing while it is null.
 * Subclasses get the loaded interstitial through getmInterstitialAd; it is null until a consent
 * update has arrived.
 */
package hr.ml.jumphunter.View;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import hr.ml.jumphunter.R;

import java.net.MalformedURLException;
import java.net.URL;

public class BaseFragment extends Fragment implements ConsentInfoUpdateListener {

    private ConsentForm form;
    /**
     * Set in onAttach and cleared in onDetach; every ad and consent path checks or uses it.
     */
    private Context mContext;
    /**
     * Replaced with a new instance on each consent update; stays null if the update fails or
     * arrives detached.
     */
    private InterstitialAd mInterstitialAd = null;

    public void initAdMobConsentInfo() {
        // Call only after onAttach, since mContext is set there.
        ConsentInformation consentInformation = ConsentInformation.getInstance(mContext);
        String[] authPubId = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(authPubId, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // An update that arrives after onDetach, when mContext is null, loads no ad.
        if (mContext == null) {
            return;
        }
        if (ConsentInformation.getInstance(mContext).isRequestLocationInEeaOrUnknown()) {
            Log.d("ConsentStatus", "EU");

            // Unlike BaseActivity, an UNKNOWN status does not open the consent form here; it opens
            // only through initAdMobConsentForm.
            if (consentStatus == ConsentStatus.UNKNOWN) {
                Log.d("ConsentStatus", "UNKNOWN");
                initPersonalizedAdView();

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

    private void initNonPersonalizedAdView() {
        if (mContext != null) {
            Bundle bundle = new Bundle();
            // The "npa" extra set to "1" asks for non-personalized ads.
            bundle.putString("npa", "1");
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void initPersonalizedAdView(){
        if (mContext != null) {
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {

    }

    /**
     * Public so subclasses can open it from a control; getResources needs the fragment to be
     * attached.
     */
    public void initAdMobConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(this.getResources().getString(R.string.privacy_policy));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The builder gets the attached context, or null after onDetach.
        form = new ConsentForm.Builder(mContext, privacyUrl)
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
        // The form is displayed only after the load callback fires.
        form.load();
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

    /**
     * Converts screen height to dp and picks 32, 50 or 90 dp for up to 400 dp, up to 720 dp, or
     * more. For example, 1920 px at density 3 is 640 dp, which gets 50 dp, or 150 px.
     */
    public void setBottomMarginForAd(View layout) {
        int bottomMargin = 0;

        if (layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();

            DisplayMetrics metrics = this.getResources().getDisplayMetrics();

            // Dividing by density turns physical pixels into density-independent units.
            float scaleHeight = (float) metrics.heightPixels / metrics.density;

            if (Float.compare(scaleHeight, 400) <= 0) {
                bottomMargin = 32;
            } else if (Float.compare(scaleHeight, 400) > 0 && Float.compare(scaleHeight, 720) <= 0) {
                bottomMargin = 50;
            } else {
                bottomMargin = 90;
            }
            // setMargins also sets the left, top and right margins to zero, replacing any existing
            // ones.
            layoutParams.setMargins(0, 0, 0, (int) (bottomMargin * metrics.density));
            // Asks for a new layout pass so the changed margin takes effect.
            layout.requestLayout();
        }
    }

    /**
     * Returns null until the consent callback has built an ad; the ad may still be loading.
     */
    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }
}
