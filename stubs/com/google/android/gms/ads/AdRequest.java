// Stand-in for AdMob's ad request.
package com.google.android.gms.ads;

public class AdRequest {
    /** No ad is served here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
