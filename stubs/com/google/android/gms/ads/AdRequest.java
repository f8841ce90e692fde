// Stand-in for the Google Mobile Ads SDK, used because the real SDK is not served here.
package com.google.android.gms.ads;

/** An ad request; it carries no data because nothing is fetched. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
