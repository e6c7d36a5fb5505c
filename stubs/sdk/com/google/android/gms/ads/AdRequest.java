// Stand-in for the Google Mobile Ads SDK: an ad request.
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {}

    public static final class Builder {
        public Builder addTestDevice(String id) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
