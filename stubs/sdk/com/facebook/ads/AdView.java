// Stand-in for the Facebook Audience Network SDK: a banner that loads as one solid colour.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import sdkstub.Stub;

public class AdView extends FrameLayout {
    private final String id;
    private final AdSize size;

    public AdView(Context c, String placement, AdSize s) {
        super(c);
        id = placement;
        size = s;
    }

    public void loadAd() {
        Stub.banner(this, id, size.h);
    }
}
