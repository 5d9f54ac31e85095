// Stand-in for Xaero's GuiMap: the map screen, one block a pixel around a camera position.
package xaero.map.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import xaero.map.MapProcessor;
import xaero.map.element.HoveredMapElementHolder;
import xaero.map.mods.SupportMods;
import xaero.map.mods.gui.Waypoint;
import xaero.map.world.MapDimension;
import xaero.map.world.MapWorld;

public class GuiMap extends Screen {
    private final MapProcessor mapProcessor;
    private final Entity player;

    private MapDimension dimensionOnInit, futureDimensionOnInit;
    private HoveredMapElementHolder<?, ?> viewed;
    /** {x, z}, or null to centre on the player. */
    private int[] cameraDestination;
    private Object cameraDestinationAnimX, cameraDestinationAnimZ;

    private Button settingsButton, caveModeButton, dimensionToggleButton, keybindingsButton, waypointsButton,
            playersButton, claimsButton, exportButton, radarButton, zoomInButton, zoomOutButton;

    public GuiMap(Screen parent, Screen escape, MapProcessor mapProcessor, Entity player) {
        super(Component.literal("World Map"));
        this.mapProcessor = mapProcessor;
        this.player = player;
    }

    public MapProcessor getMapProcessor() { return mapProcessor; }

    /** Adds the buttons down the right edge and takes the dimension to show (null if the map has none yet). */
    @Override
    public void init() {
        int x = width - 22;
        settingsButton = button("Settings", x, 2);
        caveModeButton = button("Cave Mode", x, 24);
        dimensionToggleButton = button("Dimension", x, 46);
        keybindingsButton = button("Keybindings", x, 68);
        waypointsButton = button("Waypoints", x, 90);
        playersButton = button("Players", x, 112);
        claimsButton = button("Claims", x, 134);
        exportButton = button("Export", x, 156);
        radarButton = button("Radar", x, 178);
        zoomInButton = button("+", x, height - 44);
        zoomOutButton = button("-", x, height - 22);

        MapWorld world = mapProcessor == null ? null : mapProcessor.getMapWorld();
        ResourceKey<Level> dim = world == null ? null : world.getCustomDimensionId();
        if (dim == null && minecraft != null && minecraft.level != null) dim = minecraft.level.dimension();
        dimensionOnInit = world == null || dim == null ? null : world.getDimension(dim);
        futureDimensionOnInit = dimensionOnInit;
    }

    private Button button(String label, int x, int y) {
        return addRenderableWidget(Button.builder(Component.literal(label), b -> {}).bounds(x, y, 20, 20).build());
    }

    /**
     * Draws each map waypoint's initials at (width/2 + x - camX, height/2 + z - camZ) and makes the
     * one nearest the mouse, within 4 pixels, the viewed element; then draws the widgets.
     */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        int camX = 0, camZ = 0;
        Entity camera = player != null ? player : minecraft != null ? minecraft.player : null;
        if (cameraDestination != null) {
            camX = cameraDestination[0];
            camZ = cameraDestination[1];
        } else if (camera != null) {
            BlockPos p = camera.blockPosition();
            camX = p.getX();
            camZ = p.getZ();
        }
        Waypoint hovered = null;
        int best = Integer.MAX_VALUE;
        for (Waypoint w : SupportMods.xaeroMinimap.getWaypoints()) {
            if (((xaero.common.minimap.waypoints.Waypoint) w.getOriginal()).isDisabled()) continue;
            int sx = width / 2 + w.getX() - camX, sy = height / 2 + w.getZ() - camZ;
            g.drawString(font, w.getInitials(), sx, sy, 0xFFFFFF);
            int d = Math.max(Math.abs(mouseX - sx), Math.abs(mouseY - sy));
            if (d <= 4 && d < best) {
                best = d;
                hovered = w;
            }
        }
        viewed = hovered == null ? null : new HoveredMapElementHolder<Waypoint, Object>(hovered);
        super.render(g, mouseX, mouseY, pt);
    }
}
