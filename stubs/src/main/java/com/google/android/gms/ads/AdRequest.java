package com.google.android.gms.ads;

/**
 * Stand-in for Play services' ad request; the ad service is not rebuilt, so it carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
