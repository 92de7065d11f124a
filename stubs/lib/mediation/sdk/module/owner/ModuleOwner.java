// Stand-in for the maker's module owner type.
package lib.mediation.sdk.module.owner;

public interface ModuleOwner {
}
