/*
 * Stand-in for the Google Consent SDK, which the registries do not serve and whose server is out of
 * reach: only the members that Jump Hunter calls.
 */
package com.google.ads.consent;

public interface ConsentFormListener {
    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String reason);
}
