// Stand-in for Xaero's MinimapElementRenderLocation: where a map element is being drawn.
package xaero.hud.minimap.element.render;

public enum MinimapElementRenderLocation {
    IN_MINIMAP, IN_WORLD, WORLD_MAP
}
