/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads.AdRequest), which is not
 * served. A request carries nothing; AdView shows a plain ad slot for it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
