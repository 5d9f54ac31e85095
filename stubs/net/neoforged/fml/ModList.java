// Stand-in for FML's ModList: which mods the host has loaded.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private Set<String> loaded = Set.of();

    private ModList() {}

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Called by the host with the ids of the mods it loads. */
    public void setLoadedMods(Set<String> modIds) { this.loaded = Set.copyOf(modIds); }
}
