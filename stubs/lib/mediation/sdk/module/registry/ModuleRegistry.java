// Stand-in for the maker's module registry: the ids registered with it.
package lib.mediation.sdk.module.registry;

import java.util.HashSet;

import lib.mediation.sdk.module.owner.ModuleOwner;

public class ModuleRegistry implements ModuleOwner {
    public final HashSet<Integer> ids = new HashSet<>();

    public void add(int id) {
        ids.add(id);
    }

    public void remove(int id) {
        ids.remove(id);
    }
}
