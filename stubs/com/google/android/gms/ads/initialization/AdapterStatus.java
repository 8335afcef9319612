// Stand-in for Google Mobile Ads (not served here): one mediation adapter's state (none exist here).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    enum State { NOT_READY, READY }

    State getInitializationState();

    String getDescription();
}
