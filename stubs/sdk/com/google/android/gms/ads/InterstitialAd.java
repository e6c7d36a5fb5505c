// Stand-in for the Google Mobile Ads SDK: loads when the unit id is non-empty; show opens, then closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import sdkstub.Stub;

public final class InterstitialAd {
    private String id;
    private AdListener l;

    public InterstitialAd(Context c) {}

    public void setAdUnitId(String id) {
        this.id = id;
    }

    public void setAdListener(AdListener l) {
        this.l = l;
    }

    public void loadAd(AdRequest r) {
        if (TextUtils.isEmpty(id))
            Stub.post(() -> l.onAdFailedToLoad(1));
        else
            Stub.post(() -> l.onAdLoaded());
    }

    public void show() {
        Stub.post(() -> l.onAdOpened());
        Stub.post(() -> l.onAdClosed());
    }
}
