// Stand-in for Google's User Messaging Platform (not served here): no consent form is ever shown.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when consent gathering did not fail. */
        void onConsentFormDismissed(FormError formError);
    }
}
