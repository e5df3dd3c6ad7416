// Google Mobile Ads stand-in (the SDK is not served here and no ad network is reached): the banner size
// constant that the app passes to AdView.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
