// Stand-in for the AdinCube SDK: a banner that loads as one solid colour.
package com.adincube.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    final int h;

    BannerView(Context c, int h) {
        super(c);
        this.h = h;
    }
}
