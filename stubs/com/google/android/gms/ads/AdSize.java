// Stand-in for Google Mobile Ads (not served here): a banner size in dp (-1 width: full width, -2 height: automatic).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The given width, with an automatic height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, -2);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
