/*
 * Stand-in for the Google Consent SDK, which the registries do not serve and whose server is out of
 * reach: only the members that Jump Hunter calls.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
