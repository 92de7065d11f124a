// Stand-in for ironSource's IronSource facade: one interstitial whose load/show answer the listener on the main looper; no network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    /** When true, loadInterstitial answers "load failed" (509 "No Fill"). */
    public static boolean noFill;
    public static InterstitialListener listener;
    public static int pauseCount;
    public static int resumeCount;
    private static boolean interstitialReady;

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                if (listener != null) listener.onInterstitialAdLoadFailed(new IronSourceError(509, "No Fill"));
                return;
            }
            interstitialReady = true;
            if (listener != null) listener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** Shows the ready interstitial (opened, then closed); afterwards it is no longer ready. */
    public static void showInterstitial() {
        if (!interstitialReady) return;
        interstitialReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdClosed();
        });
    }

    public static void onPause(Activity activity) {
        pauseCount++;
    }

    public static void onResume(Activity activity) {
        resumeCount++;
    }
}
