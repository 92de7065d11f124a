// Stand-in for Google Mobile Ads' FullScreenContentCallback: click, dismissed and showed callbacks, all empty by default.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdShowedFullScreenContent() {}
}
