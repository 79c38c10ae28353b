// Stand-in for Google's consent library (not served): a(error) on failure, b(status) on success.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void a(String errorDescription);

    void b(ConsentStatus consentStatus);
}
