// Stand-in for the ad request of the ads service, which is not rebuilt; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /** The request builder. */
    public static class Builder {
        public AdRequest build() {
            // Returns an empty request with no targeting.
            return new AdRequest();
        }
    }
}
