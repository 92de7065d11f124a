// Stand-in for the maker's ad module: its owner, config, handler and listeners; release() marks it released.
package lib.mediation.sdk.module;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import lib.mediation.sdk.module.owner.ModuleOwner;

public class AdModule {
    public final ModuleOwner owner;
    public final Config config = new Config();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Object> listeners = new ArrayList<>();
    public boolean released;

    public AdModule(ModuleOwner owner, int adId) {
        this.owner = owner;
        config.adId = adId;
    }

    public void release() {
        released = true;
    }

    public static class Config {
        public int adId;
    }
}
