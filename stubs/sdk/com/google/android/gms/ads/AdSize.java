// Stand-in for the Google Mobile Ads SDK: banner sizes (height in dp).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50), MEDIUM_RECTANGLE = new AdSize(250);
    final int h;

    private AdSize(int h) {
        this.h = h;
    }
}
