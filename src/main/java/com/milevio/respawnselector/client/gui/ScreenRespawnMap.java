/*
 * Lets the player pick a respawn point on Xaero's world map after death. The constructor keeps the
 * world spawn (first input point) plus at most the configured number of further points, sorted by
 * distance to the death position. init forces the map to the overworld with
 * ONLY_CURRENT_MAP_WAYPOINTS on, strips the map's buttons and widgets, replaces the current
 * waypoint set's contents with one temporary waypoint per entry, then selects a default entry and
 * centres the camera on it. render draws a sidebar list and a confirm button over the map, and
 * clicks select entries from either place. Confirming sends C2SPickSpawn with the entry's index in
 * the constructor's list; onClose and removed restore the user's waypoints and config.
 */
package com.milevio.respawnselector.client.gui;

import com.milevio.respawnselector.RespawnConfig;
import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.client.ClientEvents;
import com.milevio.respawnselector.net.packet.C2SPickSpawn;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

import org.apache.logging.log4j.LogManager;

import xaero.common.XaeroMinimapSession;
import xaero.common.minimap.waypoints.Waypoint;
import xaero.common.minimap.waypoints.WaypointSet;
import xaero.common.minimap.waypoints.WaypointWorld;
import xaero.common.minimap.waypoints.WaypointWorldContainer;
import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.map.WorldMap;
import xaero.map.WorldMapSession;
import xaero.map.element.HoveredMapElementHolder;
import xaero.map.gui.GuiMap;
import xaero.map.mods.SupportMods;

/**
 * Client-only screen that reuses GuiMap's map rendering and dragging, and reaches its private
 * fields by reflection for camera, dimension, button and hover state.
 */
@OnlyIn(Dist.CLIENT)
public class ScreenRespawnMap extends GuiMap {
    /**
     * Pairs a point with its position in the constructor's input list, so the sidebar can show
     * distance order while the server pick still uses the input index.
     */
    private static class SortedSpawnEntry {
        final SpawnPoint point;
        final int originalIndex;

        SortedSpawnEntry(SpawnPoint point, int originalIndex) {
            this.point = point;
            this.originalIndex = originalIndex;
        }
    }
    /**
     * Display order: index 0 is the world spawn whenever the list is non-empty, then the kept
     * points nearest first. selectedSpawnIdx and the values in waypointToIdx index into this list.
     */
    private final List<SortedSpawnEntry> sortedEntries = new ArrayList<>();
    /**
     * Death position. Sorting and the distance labels measure from it, and deathDim decides
     * whether the sidebar shows a distance line at all.
     */
    private final int deathX, deathY, deathZ, deathDim;
    
    private final List<Waypoint> addedWaypoints = new ArrayList<>();
    /**
     * Snapshot of activeSet's list taken before it was emptied. cleanupWaypoints puts it back, and
     * sidebar and waypoint colours are looked up in it by exact coordinates.
     */
    private final List<Waypoint> originalWaypoints = new ArrayList<>();
    /**
     * Resolves a clicked map waypoint back to its sortedEntries index. Only the temporary
     * waypoints built in setupWaypointsIfMissing are keys.
     */
    private final java.util.Map<Waypoint, Integer> waypointToIdx = new java.util.HashMap<>();
    
    /**
     * -1 means nothing is selected. init replaces it with a default only while it is still -1, so
     * a later init keeps the user's choice.
     */
    private int selectedSpawnIdx = -1;
    /**
     * The set whose list is currently replaced. It is compared by identity to notice a new current
     * set, and it is null when there is nothing to restore.
     */
    private WaypointSet activeSet = null;
    /**
     * Pixel offset of the sidebar list, kept between 0 and the limit computed in mouseScrolled.
     */
    private double scrollAmount = 0;
    /**
     * Becomes true once the overworld switch in init succeeds, so a later init (for example on
     * resize) does not force it again.
     */
    private boolean dimensionForced = false;
    private boolean respawning = false;
    /**
     * The user's ONLY_CURRENT_MAP_WAYPOINTS value before init forced it to true. It is boxed so
     * that null can mean "nothing saved, nothing to restore".
     */
    private Boolean originalOnlyCurrentMapWaypoints = null;

    /**
     * The map processor and camera entity come from the current map session and client at
     * construction time.
     */
    public ScreenRespawnMap(List<SpawnPoint> points, int deathX, int deathY, int deathZ, int deathDim) {
        super(null, null, WorldMapSession.getCurrentSession().getMapProcessor(), Minecraft.getInstance().getCameraEntity());
        this.deathX = deathX; this.deathY = deathY; this.deathZ = deathZ; this.deathDim = deathDim;
        
        // Limit locations based on config
        List<SortedSpawnEntry> entries = new ArrayList<>();
        // The limit counts only points after the world spawn. Example: 5 input points with limit 2
        // keep input indices 0, 1 and 2; a limit of 0 or less keeps only the world spawn.
        int limit = RespawnConfig.INSTANCE.maxLocations.get();
        
        // Add World Spawn (first point in list)
        if (!points.isEmpty()) {
            entries.add(new SortedSpawnEntry(points.get(0), 0));
            
            // Add other beds only if we have space
            int count = 0;
            // i and count advance together, so the loop stops after `limit` extra points or at the
            // end of the input, whichever comes first.
            for (int i = 1; i < points.size() && count < limit; i++, count++) {
                entries.add(new SortedSpawnEntry(points.get(i), i));
            }
        }

        // Sort points: World Spawn first, others by distance
        List<SortedSpawnEntry> sorted = new ArrayList<>();
        if (!entries.isEmpty()) {
            SortedSpawnEntry worldSpawn = entries.get(0);
            sorted.add(worldSpawn);
            
            // The beds are copied out of the sublist so sorting them leaves entries untouched.
            // List.sort is stable, so points at equal distance keep their input order.
            List<SortedSpawnEntry> bedsOnly = new ArrayList<>(entries.subList(1, entries.size()));
            bedsOnly.sort((e1, e2) -> {
                int d1 = e1.point.distanceTo(deathX, deathY, deathZ);
                int d2 = e2.point.distanceTo(deathX, deathY, deathZ);
                return Integer.compare(d1, d2);
            });
            sorted.addAll(bedsOnly);
        }
        sortedEntries.addAll(sorted);
    }

    @Override
    public void init() {
        // Every init, including re-inits on resize, scrolls the sidebar back to the top.
        this.scrollAmount = 0;
        // Read before step 1, because step 1 may set dimensionForced and step 3 must still run in
        // this same call.
        boolean shouldForce = !dimensionForced;
        
        // 1. Pre-configure states before super.init()
        if (shouldForce) {
            try {
                xaero.lib.common.config.Config config = WorldMap.INSTANCE.getConfigs().getClientConfigManager().getPrimaryConfigManager().getConfig();
                if (config != null) {
                    // Saves the current value before overwriting it; cleanupWaypoints writes it
                    // back. A failure here is only logged, and init continues.
                    originalOnlyCurrentMapWaypoints = config.get(xaero.map.config.primary.option.WorldMapPrimaryClientConfigOptions.ONLY_CURRENT_MAP_WAYPOINTS);
                    config.set(xaero.map.config.primary.option.WorldMapPrimaryClientConfigOptions.ONLY_CURRENT_MAP_WAYPOINTS, true);
                }
            } catch (Exception ex) {
                LogManager.getLogger().error("[RLP] Failed to force ONLY_CURRENT_MAP_WAYPOINTS config", ex);
            }

            try {
                // The switch runs only when a minimap session and a map world both exist.
                // Otherwise dimensionForced stays false and the next init tries again.
                XaeroMinimapSession minimapSession = XaeroMinimapSession.getCurrentSession();
                if (minimapSession != null && this.getMapProcessor() != null && this.getMapProcessor().getMapWorld() != null) {
                    this.getMapProcessor().getMapWorld().setCustomDimensionId(Level.OVERWORLD);
                    this.getMapProcessor().checkForWorldUpdate();
                    // Set together with dimensionForced, and only when the switch and world update
                    // calls returned without throwing.
                    ClientEvents.needsDimensionCleanup = true;
                    dimensionForced = true;
                }
            } catch (Exception ex) {
                LogManager.getLogger().error("[RLP] Failed to switch map context to Overworld in init", ex);
            }
        }
        
        // 2. Call super.init() with the modified dimension/settings in place.
        super.init();

        // Hide WorldMap buttons
        hideFieldButton("settingsButton");
        // These run after super.init so they act on the buttons it left in the GuiMap fields. A
        // missing field is logged and the remaining buttons are still processed.
        hideFieldButton("caveModeButton");
        hideFieldButton("dimensionToggleButton");
        hideFieldButton("keybindingsButton");
        hideFieldButton("waypointsButton");
        hideFieldButton("playersButton");
        hideFieldButton("claimsButton");
        hideFieldButton("exportButton");
        hideFieldButton("radarButton");
        hideFieldButton("zoomInButton");
        hideFieldButton("zoomOutButton");

        // Remove all children
        for (net.minecraft.client.gui.components.events.GuiEventListener child : new ArrayList<>(this.children())) {
            // Iterates over a copy because removeWidget changes the children list. render repeats
            // this each frame before drawing.
            this.removeWidget(child);
        }

        // 3. Post-init forced overworld initialization
        if (shouldForce) {
            // Overwrites GuiMap's private dimensionOnInit and futureDimensionOnInit with the
            // overworld MapDimension. Any reflection failure is logged and init carries on with
            // whatever super.init stored.
            try {
                // Force map dimension OnInit to match our forced customDimensionId
                java.lang.reflect.Field dimOnInitField = GuiMap.class.getDeclaredField("dimensionOnInit");
                dimOnInitField.setAccessible(true);
                java.lang.reflect.Field futureDimOnInitField = GuiMap.class.getDeclaredField("futureDimensionOnInit");
                futureDimOnInitField.setAccessible(true);
                if (this.getMapProcessor() != null && this.getMapProcessor().getMapWorld() != null) {
                    xaero.map.world.MapDimension overworldDim = this.getMapProcessor().getMapWorld().getDimension(Level.OVERWORLD);
                    if (overworldDim == null) {
                        // The overworld dimension is created when the map world has none yet; if
                        // it is still null, both fields are left as they were.
                        overworldDim = this.getMapProcessor().getMapWorld().createDimensionUnsynced(Level.OVERWORLD);
                    }
                    if (overworldDim != null) {
                        dimOnInitField.set(this, overworldDim);
                        futureDimOnInitField.set(this, overworldDim);
                    }
                }
            } catch (Exception ex) {
                LogManager.getLogger().error("[RLP] Failed to force Overworld map dimension OnInit in init()", ex);
            }
        }

        // Initial waypoint and camera setup
        setupWaypointsIfMissing();

        // Default to the first entry, preferring one whose name mentions a bed
        if (selectedSpawnIdx == -1 && !sortedEntries.isEmpty()) {
            // Starts at the world spawn, then takes the first entry whose name contains "bed" in
            // any case. Because entries are sorted, this is the nearest such entry. Example:
            // [World Spawn, Home, Red Bed] selects index 2.
            selectedSpawnIdx = 0;
            
            for(int i=0; i<sortedEntries.size(); i++) {
                SpawnPoint p = sortedEntries.get(i).point;
                if(p.getName().toLowerCase(Locale.ROOT).contains("bed")) {
                    selectedSpawnIdx = i;
                    break;
                }
            }
        }
        
        // Guards against an index past the end before moving the camera.
        if (selectedSpawnIdx != -1 && selectedSpawnIdx < sortedEntries.size()) {
            SpawnPoint p = sortedEntries.get(selectedSpawnIdx).point;
            focusMapOn(p.getX(), p.getZ());
        }
    }

    @Override
    public void tick() {
        // After the alive check, setup is retried every tick. This picks up a waypoint set that
        // did not exist during init, or a different current set that replaced the old one.
        super.tick();
        // Close screen if player is alive (Respawned)
        // Once closed, setup must not run again, or it would take over the restored set.
        if (minecraft != null && minecraft.player != null && minecraft.player.isAlive()) {
            // Closing restores the waypoints and clears activeSet. Returning here keeps
            // setupWaypointsIfMissing from seeing a null activeSet and emptying the set again.
            onClose();
            return;
        }
        // Retry setup if we finally got the world reference
        setupWaypointsIfMissing();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Show a loading screen while respawning or while Xaero's world state is not ready
        if (respawning || isXaeroWorldStateInvalid()) {
            // Returning before super.render means neither the map nor the sidebar is drawn while
            // this loading screen shows.
            g.fill(0, 0, this.width, this.height, 0xFF000000);
            g.drawCenteredString(this.font, "Loading Map...", this.width / 2, this.height / 2, 0xFFFFFF);
            return;
        }

        // Clear Xaero's widgets
        for (net.minecraft.client.gui.components.events.GuiEventListener child : new ArrayList<>(this.children())) {
            // After this, children is empty when super.render runs, and the children loop in
            // mouseClicked has nothing to dispatch to.
            this.removeWidget(child);
        }

        // Keep the chosen map marker visible
        try {
            // Finds the world map's wrapper for the selected entry by matching exact x, y and z.
            // It raises that wrapper's opacity every frame; any exception is printed and the frame
            // still renders.
            ArrayList<?> mapWaypoints = SupportMods.xaeroMinimap.getWaypoints();
            if (mapWaypoints != null) {
                for (Object obj : mapWaypoints) {
                    if (obj instanceof xaero.map.mods.gui.Waypoint mapW) {
                        Object orig = mapW.getOriginal();
                        if (orig instanceof Waypoint minimapW && selectedSpawnIdx != -1) {
                            SpawnPoint selectedBed = sortedEntries.get(selectedSpawnIdx).point;
                            if (minimapW.getX() == selectedBed.getX() && minimapW.getY() == selectedBed.getY() && minimapW.getZ() == selectedBed.getZ()) {
                                // Force its opacity up (the target value first)
                                mapW.setDestAlpha(255.0f);
                                mapW.setAlpha(255.0f);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.render(g, mouseX, mouseY, pt);
        
        // Sidebar background
        int sidebarW = 140;
        // The sidebar width of 140 is repeated as a literal in mouseScrolled and mouseClicked, so
        // all three must change together.
        g.fill(0, 0, sidebarW, this.height, 0xCC0D0D11);
        g.fill(sidebarW - 1, 0, sidebarW, this.height, 0x20FFFFFF);
        g.drawString(this.font, "§f§lSPAWN POINTS", 12, 12, 0xFFFFFF);
        
        // Header decoration
        g.fill(10, 24, sidebarW - 10, 25, 0x40FFFFFF);

        // Render spawn points in sidebar with scroll support
        g.enableScissor(0, 30, sidebarW, this.height - 40);
        for (int i = 0; i < sortedEntries.size(); i++) {
            SpawnPoint p = sortedEntries.get(i).point;
            int itemX = 6;
            // Rows sit 40 px apart starting at y 32 and shift up by the scroll. Example: with
            // scrollAmount 50, row 2 is drawn at 32 + 80 - 50 = 62.
            int itemY = 32 + (i * 40) - (int)scrollAmount;
            int itemW = sidebarW - 16;
            // Rows lying wholly outside the 30 to height-40 band are skipped. Rows partly inside
            // are drawn and clipped by the scissor.
            int itemH = 34;
            
            // Culling
            if (itemY + itemH < 30 || itemY > this.height - 40) continue;
            
            boolean isSelected = selectedSpawnIdx == i;
            boolean isHovered = mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY <= itemY + itemH;
            
            // Item background
            int bg = isSelected ? 0x25FFFFFF : (isHovered ? 0x20FFFFFF : 0x0AFFFFFF);
            int border = isSelected ? 0x80FFFFFF : (isHovered ? 0x40FFFFFF : 0x15FFFFFF);
            
            g.fill(itemX, itemY, itemX + itemW, itemY + itemH, bg);
            
            // Border
            g.fill(itemX, itemY, itemX + itemW, itemY + 1, border); // Top
            g.fill(itemX, itemY + itemH - 1, itemX + itemW, itemY + itemH, border); // Bottom
            g.fill(itemX, itemY, itemX + 1, itemY + itemH, border); // Left
            g.fill(itemX + itemW - 1, itemY, itemX + itemW, itemY + itemH, border); // Right
            
            if (isSelected) {
                g.fill(itemX, itemY, itemX + 3, itemY + itemH, 0xFFFFFFFF); // Left accent
            } else if (isHovered) {
                g.fill(itemX, itemY, itemX + 2, itemY + itemH, 0x80FFFFFF); // Subtle left accent on hover
            }
            
            String displayName = p.getName();
            String colorCode = "§f";
            // The world spawn is yellow; other entries get a colour from their original name when
            // colored beds are enabled. A waypoint from the user's original set at the same
            // coordinates overrides both, including for the world spawn.
            if (sortedEntries.get(i).originalIndex == 0) {
                colorCode = "§e";
            } else if (RespawnConfig.INSTANCE.enableColoredBeds.get()) {
                colorCode = getBedColorCode(p.getOriginalName());
            }
            
            WaypointColor customizedColor = null;
            for (Waypoint origWp : originalWaypoints) {
                if (origWp.getX() == p.getX() && origWp.getY() == p.getY() && origWp.getZ() == p.getZ()) {
                    customizedColor = origWp.getWaypointColor();
                    break;
                }
            }
            if (customizedColor != null) {
                // getFormat supplies the formatting character that follows the section sign.
                colorCode = "§" + customizedColor.getFormat();
            }
            
            String icon = sortedEntries.get(i).originalIndex == 0 ? "☀" : "🛏";
            
            String nameToDraw = colorCode + icon + " " + displayName;
            // Length counts UTF-16 chars, including the colour code, the icon and the space. The
            // bed emoji is two chars, so a bed row prefix is 5 chars and a name longer than 15
            // chars is cut to its first 13 plus "...".
            if (nameToDraw.length() > 20) {
                nameToDraw = nameToDraw.substring(0, 18) + "...";
            }
            
            // The two-line layout with a distance is used only when deathDim is 0. A point whose
            // dimension is also 0 gets its distance; any other point shows "--". For other death
            // dimensions, the name alone is centred vertically.
            if (deathDim == 0) {
                g.drawString(this.font, nameToDraw, itemX + 8, itemY + 6, 0xFFFFFF);
                boolean hasDist = p.getDimension() == 0;
                if (hasDist) {
                    String distStr = "⬈ " + p.distanceTo(deathX, deathY, deathZ) + "m";
                    g.drawString(this.font, distStr, itemX + 8, itemY + 18, 0x80FFFFFF);
                } else {
                    g.drawString(this.font, "⬈ --", itemX + 8, itemY + 18, 0x50FFFFFF);
                }
            } else {
                 g.drawString(this.font, nameToDraw, itemX + 8, itemY + 13, 0xFFFFFF);
            }
        }
        g.disableScissor();

        // Scrollbar
        int totalHeight = sortedEntries.size() * 40;
        int visibleHeight = this.height - 70;
        if (totalHeight > visibleHeight) {
            int scrollbarX = sidebarW - 6;
            int scrollbarY = 32 + (int)(scrollAmount * (visibleHeight - 4) / totalHeight);
            int scrollbarH = Math.max(12, (visibleHeight * visibleHeight) / totalHeight);
            g.fill(scrollbarX, scrollbarY, scrollbarX + 2, scrollbarY + scrollbarH, 0x60FFFFFF);
        }

        // Confirm button (Standard Minecraft Style)
        int btnW = 200, btnH = 20;
        // Centred, 30 px above the bottom edge. mouseClicked recomputes the same rectangle for its
        // hit test.
        int btnX = (this.width - btnW) / 2, btnY = this.height - 30;
        boolean isBtnEnabled = selectedSpawnIdx != -1;
        boolean isBtnHovered = isBtnEnabled && mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        
        drawMinecraftButton(g, btnX, btnY, btnW, btnH, isBtnEnabled ? "Confirm Respawn" : "Select Spawn Point", isBtnEnabled, isBtnHovered);
    }

    /**
     * Draws a 1 px black border; the bevel (light top and left, dark bottom and right) is drawn
     * only when enabled. Hover lightens the fill and yellows the text.
     */
    private void drawMinecraftButton(GuiGraphics g, int x, int y, int w, int h, String text, boolean enabled, boolean hovered) {
        // Colors match Minecraft buttons
        int border = 0xFF000000;
        int bg = enabled ? (hovered ? 0xFF7A7A7A : 0xFF5A5A5A) : 0xFF353535;
        int highlight = enabled ? (hovered ? 0xFFB0B0B0 : 0xFF8B8B8B) : 0xFF505050;
        int shadow = enabled ? (hovered ? 0xFF505050 : 0xFF3A3A3A) : 0xFF202020;

        // Fill background
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, bg);
        
        // Draw border (1px wide)
        g.fill(x, y, x + w, y + 1, border); // Top
        g.fill(x, y + h - 1, x + w, y + h, border); // Bottom
        g.fill(x, y, x + 1, y + h, border); // Left
        g.fill(x + w - 1, y, x + w, y + h, border); // Right

        if (enabled) {
            // Draw highlights (Top and Left)
            g.fill(x + 1, y + 1, x + w - 1, y + 2, highlight); // Top highlight
            g.fill(x + 1, y + 1, x + 2, y + h - 1, highlight); // Left highlight
            
            // Draw shadows (Bottom and Right)
            g.fill(x + w - 2, y + 1, x + w - 1, y + h - 1, shadow); // Right shadow
            g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, shadow); // Bottom shadow
        }

        int textColor = enabled ? (hovered ? 0xFFFFA0 : 0xE0E0E0) : 0xA0A0A0;
        int textW = this.font.width(text);
        // Text is centred horizontally by measured width and vertically assuming 8 px glyphs: for
        // h = 20 it sits 6 px down.
        g.drawString(this.font, text, x + (w - textW) / 2, y + (h - 8) / 2, textColor);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel input over the sidebar is always consumed. Each unit scrolls 15 px, and positive
        // scrollY moves toward the top. Example: 10 entries at height 270 give maxScroll 400 - 190
        // = 210.
        if (mouseX <= 140) {
            int maxScroll = Math.max(0, (sortedEntries.size() * 40) - (this.height - 80));
            this.scrollAmount = Math.max(0, Math.min(maxScroll, this.scrollAmount - scrollY * 15));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Check our children first
        for (net.minecraft.client.gui.components.events.GuiEventListener child : this.children()) {
            // Normally there are no children here, because init and render remove them.
            if (child.mouseClicked(mouseX, mouseY, button)) return true;
        }

        // Every click with x up to 140 is consumed, even when it misses every row, so the map
        // underneath never sees it.
        if (mouseX <= 140) {
            // Sidebar interaction
            if (button == 0 && mouseY >= 30 && mouseY <= this.height - 40) {
                for (int i = 0; i < sortedEntries.size(); i++) {
                    int itemX = 5;
                    // The hit area starts at y 30, is 35 px tall and 130 wide at x 5, repeating
                    // every 40 px minus the scroll.
                    int itemY = 30 + (i * 40) - (int)scrollAmount;
                    int itemW = 130; // 140 - 10
                    int itemH = 35;
                    
                    // Only rows at least partly inside the visible band can be hit, matching the
                    // band the draw loop clips to.
                    if (itemY + itemH >= 30 && itemY <= this.height - 40) {
                        if (mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY <= itemY + itemH) {
                            selectedSpawnIdx = i;
                            SpawnPoint p = sortedEntries.get(i).point;
                            focusMapOn(p.getX(), p.getZ());
                            Minecraft.getInstance().getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                            return true;
                        }
                    }
                }
            }
            return true; // Consume clicks on sidebar so map doesn't move
        }

        // Right-click does nothing
        if (button == 1) return true;

        // Check Confirm Button
        int btnW = 200, btnH = 20, btnX = (this.width - btnW) / 2, btnY = this.height - 30;
        // Requires a selection and no pick already sent. The packet carries the entry's input-list
        // index, not its sidebar position: a bed sorted to row 1 may have been input index 3.
        if (button == 0 && !respawning && selectedSpawnIdx != -1 && mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
            PacketDistributor.sendToServer(new C2SPickSpawn(sortedEntries.get(selectedSpawnIdx).originalIndex));
            Minecraft.getInstance().getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
            // This flag switches render() to the loading screen and keeps a second click from
            // sending another pick while the server responds.
            respawning = true;
            return true;
        }

        // Default map interaction (dragging, clicking hovered elements on map)
        boolean result = super.mouseClicked(mouseX, mouseY, button);
        
        // Runs after GuiMap has handled the click, so its private "viewed" field holds the hovered
        // map element. Only temporary waypoints created here are in waypointToIdx, so hovering
        // anything else leaves the selection unchanged.
        if (button == 0) {
            // Selection on map hovered element (beds/waypoints)
            try {
                java.lang.reflect.Field viewedField = GuiMap.class.getDeclaredField("viewed");
                viewedField.setAccessible(true);
                HoveredMapElementHolder<?, ?> hovered = (HoveredMapElementHolder<?, ?>) viewedField.get(this);
                if (hovered != null && hovered.getElement() instanceof xaero.map.mods.gui.Waypoint mapW) {
                    Object orig = mapW.getOriginal();
                    if (orig instanceof Waypoint minimapW) {
                        Integer idx = waypointToIdx.get(minimapW);
                        if (idx != null) {
                            selectedSpawnIdx = idx;
                            SpawnPoint p = sortedEntries.get(idx).point;
                            focusMapOn(p.getX(), p.getZ());
                        }
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }

        return result;
    }

    /**
     * Sets GuiMap's private camera destination to the block x and z and nulls both destination
     * animation fields. On any reflection failure the trace is printed and the camera is left as
     * it was.
     */
    private void focusMapOn(int targetX, int targetZ) {
        try {
            // Move the camera
            java.lang.reflect.Field destField = GuiMap.class.getDeclaredField("cameraDestination");
            destField.setAccessible(true);
            destField.set(this, new int[]{targetX, targetZ});
            
            java.lang.reflect.Field animXField = GuiMap.class.getDeclaredField("cameraDestinationAnimX");
            animXField.setAccessible(true);
            animXField.set(this, null);
            
            java.lang.reflect.Field animZField = GuiMap.class.getDeclaredField("cameraDestinationAnimZ");
            animZField.setAccessible(true);
            animZField.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both onClose and removed call this. The finally block clears all saved state even when
     * restoring throws, so a second call finds activeSet and the saved flag null and does nothing.
     */
    private void cleanupWaypoints() {
        try {
            if (activeSet != null) {
                ArrayList<Waypoint> list = activeSet.getList();
                // The temporary waypoints are dropped, and the snapshot is re-added in its
                // original order into the same list object.
                list.clear();
                list.addAll(originalWaypoints);
                if (SupportMods.minimap()) SupportMods.xaeroMinimap.requestWaypointsRefresh();
            }
            // The config is written back only if init actually saved a value.
            if (originalOnlyCurrentMapWaypoints != null) {
                xaero.lib.common.config.Config config = WorldMap.INSTANCE.getConfigs().getClientConfigManager().getPrimaryConfigManager().getConfig();
                if (config != null) {
                    config.set(xaero.map.config.primary.option.WorldMapPrimaryClientConfigOptions.ONLY_CURRENT_MAP_WAYPOINTS, originalOnlyCurrentMapWaypoints);
                }
            }
        } catch (Exception e) { e.printStackTrace(); } finally {
            originalWaypoints.clear();
            addedWaypoints.clear();
            activeSet = null;
            originalOnlyCurrentMapWaypoints = null;
        }
    }

    @Override
    public void onClose() { cleanupWaypoints(); super.onClose(); }

    @Override
    public void removed() { cleanupWaypoints(); super.removed(); }

    /**
     * Maps a name to a waypoint colour with ordered substring tests, so compound shades are tested
     * before plain ones. Example: "light_gray_bed" matches gray plus light and gives WHITE;
     * "light_blue_bed" gives AQUA before "blue" is tried. Unmatched names give WHITE.
     */
    public static WaypointColor getBedColor(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.contains("dark_blue")) return WaypointColor.DARK_BLUE;
        if (lower.contains("dark_green")) return WaypointColor.DARK_GREEN;
        if (lower.contains("dark_aqua") || lower.contains("cyan")) return WaypointColor.DARK_AQUA;
        if (lower.contains("dark_red")) return WaypointColor.DARK_RED;
        if (lower.contains("dark_purple") || lower.contains("magenta")) return WaypointColor.DARK_PURPLE;
        if (lower.contains("orange") || lower.contains("gold")) return WaypointColor.GOLD;
        if (lower.contains("dark_gray") || lower.contains("dark_grey")) return WaypointColor.DARK_GRAY;
        if (lower.contains("gray") || lower.contains("grey")) {
            if (lower.contains("light") || lower.contains("silver")) return WaypointColor.WHITE;
            return WaypointColor.GRAY;
        }
        if (lower.contains("aqua") || lower.contains("light_blue") || lower.contains("light blue")) return WaypointColor.AQUA;
        if (lower.contains("blue")) return WaypointColor.BLUE;
        if (lower.contains("green") || lower.contains("lime")) return WaypointColor.GREEN;
        if (lower.contains("red")) return WaypointColor.RED;
        if (lower.contains("purple") || lower.contains("pink")) return WaypointColor.PURPLE;
        if (lower.contains("yellow")) return WaypointColor.YELLOW;
        if (lower.contains("black")) return WaypointColor.BLACK;
        if (lower.contains("white")) return WaypointColor.WHITE;
        return WaypointColor.WHITE;
    }

    private static String getInitials(String name) { 
        if (name == null || name.isBlank()) return "B"; 
        char first = Character.toUpperCase(name.trim().charAt(0)); 
        return String.valueOf(first); 
    }

    /**
     * True when the container key is null, empty or shorter than 4 chars, or when any lookup
     * throws. A missing session, manager, world or container counts as ready. render shows the
     * loading screen while this is true.
     */
    private boolean isXaeroWorldStateInvalid() {
        try {
            XaeroMinimapSession minimapSession = XaeroMinimapSession.getCurrentSession();
            if (minimapSession == null || minimapSession.getWaypointsManager() == null) return false;
            WaypointWorld world = minimapSession.getWaypointsManager().getCurrentWorld();
            if (world == null) return false;
            WaypointWorldContainer container = world.getContainer();
            if (container == null) return false;
            String key = container.getKey();
            if (key == null || key.isEmpty() || key.length() < 4) return true;
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Runs from init and from every tick. It acts only when the minimap's current set differs by
     * identity from activeSet. It then snapshots and empties that set and fills it with one
     * temporary waypoint per entry, in sidebar order. Any exception is printed, and setup is tried
     * again on the next tick.
     */
    private void setupWaypointsIfMissing() {
        try {
            if (SupportMods.xaeroMinimap != null) {
                WaypointWorld world = SupportMods.xaeroMinimap.getWaypointWorld();
                if (world != null) {
                    WaypointSet set = world.getCurrentSet();
                    if (set != null && activeSet != set) {
                        LogManager.getLogger().info("[RLP] setupWaypointsIfMissing: loading waypoints from set '{}'", set.getName());
                        // Restoring first puts any previous set back to its own original waypoints
                        // before this one's list is taken over. The first set has none to restore,
                        // and cleaning up then would undo the forced ONLY_CURRENT_MAP_WAYPOINTS.
                        if (activeSet != null) cleanupWaypoints();
                        activeSet = set;
                        ArrayList<Waypoint> list = set.getList();
                        originalWaypoints.clear();
                        originalWaypoints.addAll(list);
                        list.clear();
                        waypointToIdx.clear();
                        
                        for (int i = 0; i < sortedEntries.size(); i++) {
                            SpawnPoint p = sortedEntries.get(i).point;
                            
                            // Pick the colour, keeping one the user already gave
                            WaypointColor color = null;
                            // The world spawn is always yellow. A bed keeps the colour of a user
                            // waypoint at the exact same coordinates, otherwise it takes
                            // getBedColor of its original name.
                            if (sortedEntries.get(i).originalIndex != 0) {
                                for (Waypoint origWp : originalWaypoints) {
                                    if (origWp.getX() == p.getX() && origWp.getY() == p.getY() && origWp.getZ() == p.getZ()) {
                                        color = origWp.getWaypointColor();
                                        break;
                                    }
                                }
                                if (color == null) {
                                    color = getBedColor(p.getOriginalName());
                                }
                            } else {
                                color = WaypointColor.YELLOW;
                            }
                            
                            String initials = sortedEntries.get(i).originalIndex == 0 ? "☀" : "🛏";
                            String wpName = p.getName();
                            Waypoint wp = new Waypoint(p.getX(), p.getY(), p.getZ(), wpName, initials, color);
                            // The enum's ordinal is also stored as the numeric colour, next to the
                            // colour passed to the constructor.
                            wp.setColor(color.ordinal());
                            wp.setTemporary(true);
                            list.add(wp);
                            addedWaypoints.add(wp);
                            // Keyed by the new waypoint object, so a map click resolves straight
                            // to sortedEntries index i.
                            waypointToIdx.put(wp, i);
                        }
                        // The refresh is requested only when SupportMods reports the minimap as
                        // present.
                        if (SupportMods.minimap()) SupportMods.xaeroMinimap.requestWaypointsRefresh();
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Reads a private GuiMap field by name and hides and disables it if it holds a widget. A null
     * or non-widget value is ignored, and a missing field is logged.
     */
    private void hideFieldButton(String fieldName) {
        try {
            java.lang.reflect.Field field = GuiMap.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object btn = field.get(this);
            if (btn instanceof net.minecraft.client.gui.components.AbstractWidget widget) {
                widget.visible = false;
                widget.active = false;
            }
        } catch (Exception e) {
            LogManager.getLogger().error("[RLP] Failed to hide button field: " + fieldName, e);
        }
    }

    
    /**
     * This works on human-readable names with spaces. The two-word shades are
     * tested before "red", "blue" and "gray" so they are not caught by the plainer colour.
     */
    public static String getBedColorCode(String name) {
        // Null gives white. Examples: "Light Gray Bed" gives §7, "Brown Bed" gives §6, "Bed" falls
        // through to §f. The sidebar uses this table while the map waypoints use getBedColor, and
        // a user waypoint colour overrides both.
        if (name == null) return "§f";
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.contains("light blue")) return "§b";
        if (lower.contains("light gray")) return "§7";
        if (lower.contains("dark gray")) return "§8";
        if (lower.contains("red")) return "§c";
        if (lower.contains("blue")) return "§9";
        if (lower.contains("lime")) return "§a";
        if (lower.contains("green")) return "§2";
        if (lower.contains("yellow")) return "§e";
        if (lower.contains("orange")) return "§6";
        if (lower.contains("cyan")) return "§3";
        if (lower.contains("purple")) return "§5";
        if (lower.contains("magenta")) return "§d";
        if (lower.contains("pink")) return "§d";
        if (lower.contains("brown")) return "§6";
        if (lower.contains("black")) return "§8";
        if (lower.contains("gray")) return "§8";
        if (lower.contains("white")) return "§f";
        return "§f";
    }
}
