// Stand-in for Xaero's IXaeroMinimap: the minimap mod's main object, giving its settings.
package xaero.common;

import xaero.common.settings.ModSettings;

public interface IXaeroMinimap {
    ModSettings getSettings();
}
