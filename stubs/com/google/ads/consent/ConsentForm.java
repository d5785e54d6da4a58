/*
 * Stand-in for the Google Consent SDK, which the registries do not serve and whose server is out of
 * reach: only the members that Jump Hunter calls.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * load() reports the form loaded at once; show() opens a plain dialog with the options that the
 * builder enabled, keeps the choice in ConsentInformation and reports the form closed.
 */
public class ConsentForm {
    private Context context;
    private URL privacyUrl;
    private ConsentFormListener listener;
    private boolean personalizedAdsOption;
    private boolean nonPersonalizedAdsOption;

    private ConsentForm(Context context, URL privacyUrl) {
        this.context = context;
        this.privacyUrl = privacyUrl;
    }

    /**
     * Reports the form loaded at once, on the caller's thread, where the SDK first fetches the
     * form over the network.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        final List<ConsentStatus> choices = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (personalizedAdsOption) {
            choices.add(ConsentStatus.PERSONALIZED);
            labels.add("Personalized ads");
        }
        if (nonPersonalizedAdsOption) {
            choices.add(ConsentStatus.NON_PERSONALIZED);
            labels.add("Non-personalized ads");
        }
        new AlertDialog.Builder(context)
                .setTitle("Ads consent (privacy policy: " + privacyUrl + ")")
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentInformation.getInstance(context).setConsentStatus(choices.get(which));
                        listener.onConsentFormClosed(choices.get(which), false);
                    }
                })
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private ConsentForm form;

        public Builder(Context context, URL privacyUrl) {
            form = new ConsentForm(context, privacyUrl);
        }

        public Builder withListener(ConsentFormListener listener) {
            form.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            form.personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            form.nonPersonalizedAdsOption = true;
            return this;
        }

        public ConsentForm build() {
            return form;
        }
    }
}
