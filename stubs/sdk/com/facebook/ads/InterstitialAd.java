// Stand-in for the Facebook Audience Network SDK: loads when the placement is non-empty; show displays, then dismisses.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

import sdkstub.Stub;

public final class InterstitialAd implements Ad {
    private final String id;
    private InterstitialAdListener l;

    public InterstitialAd(Context c, String placement) {
        id = placement;
    }

    public void setAdListener(InterstitialAdListener l) {
        this.l = l;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(id))
            Stub.post(() -> l.onError(this, new AdError()));
        else
            Stub.post(() -> l.onAdLoaded(this));
    }

    public void show() {
        Stub.post(() -> l.onInterstitialDisplayed(this));
        Stub.post(() -> l.onInterstitialDismissed(this));
    }
}
