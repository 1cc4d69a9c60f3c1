// Stand-in for AdMob's AdRequest (play-services-ads, not served here): an ad request; it carries
// nothing the stand-in ads need.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
