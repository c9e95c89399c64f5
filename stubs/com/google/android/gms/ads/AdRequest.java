// Stand-in for an AdMob ad request (the SDK is not served here; no ad is ever served).
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load reports: no ad to show. */
    static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
