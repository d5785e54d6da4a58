/*
 * Stand-in for the Google Consent SDK, which the registries do not serve and whose server is out of
 * reach: only the members that Jump Hunter calls.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Answers at once with the status last chosen in a ConsentForm (UNKNOWN until a choice), kept in
 * the app's preferences, and always takes the request to come from the EEA or an unknown place.
 */
public class ConsentInformation {
    private SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com.google.ads.consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * The publisher ids are ignored and no server is asked, unlike the SDK.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString("consentStatus", ConsentStatus.UNKNOWN.name())));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString("consentStatus", consentStatus.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
