// Stand-in for the maker's module manager: the modules by position and the registry of their ids.
package lib.mediation.sdk.module;

import java.util.HashMap;

import lib.mediation.sdk.module.owner.ModuleOwner;
import lib.mediation.sdk.module.registry.ModuleRegistry;

public class AdModuleManager {
    public static boolean isDebug;
    private static final AdModuleManager sInstance = new AdModuleManager();
    public final Store store = new Store();
    public final ModuleOwner registry = new ModuleRegistry();

    public static AdModuleManager getInstance() {
        return sInstance;
    }

    public static class Store {
        public final HashMap<Integer, AdModule> modules = new HashMap<>();
    }
}
