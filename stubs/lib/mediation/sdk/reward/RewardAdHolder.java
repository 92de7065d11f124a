// Stand-in for the maker's rewarded-video holder: loads when created and when released, reports loaded (e) or
// load failed (b) to its listener, and when shown reports shown (d), rewarded and closed, on the main looper.
// noFill makes every load fail.
package lib.mediation.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.RewardedVideoAd;

import lib.mediation.sdk.dispatch.AdDispatcher;
import lib.mediation.sdk.module.AdModule;
import lib.mediation.sdk.module.AdModuleManager;
import lib.mediation.sdk.module.registry.ModuleRegistry;

public class RewardAdHolder {
    public static RewardAdHolder instance;
    public static boolean isValid;
    public static boolean noFill;

    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AdDispatcher.Listener dispatchListener = new AdDispatcher.Listener() {
    };
    public final int position;
    public RewardedVideoAd rewardedVideoAd;
    public b loadingAdListener;
    public boolean isLoaded;
    private boolean loading;

    /** The listener of the holder's load and show events. */
    public interface b {
        void a();

        void b();

        void c();

        void d();

        void e(boolean success);

        void onAdClose();

        void onAdRewarded();
    }

    public RewardAdHolder(Activity activity) {
        this.activity = activity;
        isValid = true;
        AdDispatcher.getInstance(activity).register(772, "reward_virtual_id", dispatchListener);
        AdModuleManager manager = AdModuleManager.getInstance();
        position = manager.store.modules.size();
        ModuleRegistry registry = (ModuleRegistry) manager.registry;
        manager.store.modules.put(position, new AdModule(registry, 772));
        registry.add(position);
        registry.add(772);
        rewardedVideoAd = new RewardedVideoAd(activity, "reward-" + position);
        load();
    }

    private void load() {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            isLoaded = !noFill;
            if (loadingAdListener == null) {
                return;
            }
            if (isLoaded) {
                loadingAdListener.e(true);
            } else {
                loadingAdListener.b();
            }
        });
    }

    public boolean i() {
        return isLoaded;
    }

    /** Whether the ad is loaded and the activity is on screen. */
    public boolean canShow() {
        return isLoaded && !activity.isFinishing();
    }

    public void l() {
        isLoaded = false;
        handler.post(() -> {
            if (loadingAdListener != null) {
                loadingAdListener.d();
                loadingAdListener.onAdRewarded();
                loadingAdListener.onAdClose();
            }
        });
    }

    public void release() {
        isLoaded = false;
        load();
    }
}
