// Stand-in for the Facebook Audience Network SDK: banner sizes (height in dp).
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50), RECTANGLE_HEIGHT_250 = new AdSize(250);
    final int h;

    private AdSize(int h) {
        this.h = h;
    }
}
