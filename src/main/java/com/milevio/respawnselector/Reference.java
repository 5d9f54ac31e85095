/*
 * Constants for the mod id, display name and version string.
 */
package com.milevio.respawnselector;

public final class Reference {
    private Reference() {}

    public static final String MODID = "respawn_selector";
    public static final String MODNAME = "Respawn Selector";
    public static final String VERSION = "3.0";
}
