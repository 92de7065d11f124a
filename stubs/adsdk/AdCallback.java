// Stand-in for the maker's ad SDK callback. onAdOpened: an ad is ready; onAdClosed: closed after showing;
// onAdFailed: the load failed; onAdDismissed: dismissed without a close.
package adsdk;

public abstract class AdCallback {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed() {
    }

    public void onAdDismissed() {
    }
}
