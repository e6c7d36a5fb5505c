// Stand-in for the Google Mobile Ads SDK: a banner that loads as one solid colour.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import sdkstub.Stub;

public class AdView extends FrameLayout {
    private AdSize size;
    private String id;

    public AdView(Context c) {
        super(c);
    }

    public void setAdSize(AdSize s) {
        size = s;
    }

    public void setAdUnitId(String id) {
        this.id = id;
    }

    public void loadAd(AdRequest r) {
        Stub.banner(this, id, size.h);
    }
}
