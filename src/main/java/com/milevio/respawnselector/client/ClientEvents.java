/*
 * Keeps the Xaero minimap's waypoints in step with the bed and spawn list the server sends.
 * setServerBeds stores that list and its coordinate keys, then runs reconcileWaypoints. The client
 * tick also reconciles every 20 quiet ticks, or at once when it finds that a tracked bed block has
 * gone. Reconciling trims the list to the configured limit, removes duplicate waypoints, syncs
 * names and symbols in both directions, adds waypoints for missing beds, drops stale ones, and
 * saves only when something changed. Both the tick work and reconciling pause while a respawn
 * screen is open.
 */
package com.milevio.respawnselector.client;

import com.milevio.respawnselector.RespawnConfig;
import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.api.util.WorldHelper;
import com.milevio.respawnselector.client.gui.ScreenRespawnLocations;
import com.milevio.respawnselector.client.gui.ScreenRespawnMap;
import com.milevio.respawnselector.net.packet.C2SRemoveBed;
import com.milevio.respawnselector.net.packet.C2SRenameSpawn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xaero.common.XaeroMinimapSession;
import xaero.common.minimap.waypoints.Waypoint;
import xaero.common.minimap.waypoints.WaypointSet;
import xaero.common.minimap.waypoints.WaypointWorld;
import xaero.common.minimap.waypoints.WaypointsManager;
import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.map.WorldMapSession;
import xaero.map.mods.SupportMods;

@OnlyIn(Dist.CLIENT)
public class ClientEvents {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * The last list from the server, replaced by a copy in setServerBeds. Index 0 gets the sun
     * symbol and is treated as the world spawn; later entries get the bed symbol.
     */
    private static List<SpawnPoint> serverBeds = new ArrayList<>();
    /**
     * Coordinate keys of the form "x,y,z" with no dimension part. They are rebuilt from the server
     * list, grow when a waypoint is added and shrink when one is removed.
     */
    private static final Set<String> registeredBedCoords = new HashSet<>();
    /** The name each bed waypoint was last given from the server's list, by coordinate key. */
    private static final Map<String, String> syncedWaypointNames = new HashMap<>();
    /**
     * Counts ticks on which no bed removal was found; every 20th such tick triggers a reconcile.
     */
    private static int tickCounter = 0;
    /**
     * Set from outside this class. While it is true, each tick outside the map screen tries to
     * clear the custom dimension ids, and the flag is cleared only after that succeeds.
     */
    public static boolean needsDimensionCleanup = false;
    /**
     * Stays false until the first server list arrives, so reconcileWaypoints does nothing before
     * then and cannot strip bed waypoints against an empty list.
     */
    private static boolean serverBedsReceived = false;

    /**
     * Called with the list from a server packet; because of the copy, later changes to the
     * caller's list do not reach serverBeds.
     */
    public static void setServerBeds(List<SpawnPoint> beds) {
        LOGGER.info("[RLP] setServerBeds received {} beds", beds.size());
        serverBeds = new ArrayList<>(beds);
        // Cleared first so that keys of beds the server dropped do not linger.
        registeredBedCoords.clear();
        for (SpawnPoint p : beds) {
            String key = p.getX() + "," + p.getY() + "," + p.getZ();
            registeredBedCoords.add(key);
            LOGGER.info("[RLP] Tracked bed coord key: {}", key);
        }
        serverBedsReceived = true;
        // Reconciles at once instead of waiting for the next 20-tick pass.
        reconcileWaypoints();
    }

    // ── Client Tick (waypoints reconciled every 20 ticks) ──
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing runs while no world or player is loaded.
        if (mc.level == null || mc.player == null) return;

        // Waits while the map screen is open. An exception leaves the flag set, so the reset is
        // retried on the next tick.
        if (needsDimensionCleanup && !(mc.screen instanceof ScreenRespawnMap)) {
            try {
                XaeroMinimapSession minimapSession = XaeroMinimapSession.getCurrentSession();
                if (minimapSession != null) {
                    // Each link of the world map chain is null-checked, and the minimap waypoint
                    // reset below still runs when there is no world map session.
                    if (WorldMapSession.getCurrentSession() != null && WorldMapSession.getCurrentSession().getMapProcessor() != null && WorldMapSession.getCurrentSession().getMapProcessor().getMapWorld() != null) {
                        WorldMapSession.getCurrentSession().getMapProcessor().getMapWorld().setCustomDimensionId(null);
                        WorldMapSession.getCurrentSession().getMapProcessor().checkForWorldUpdate();
                    }
                    minimapSession.getWaypointsManager().setCustomWorldID(null);
                }
                needsDimensionCleanup = false;
                LOGGER.info("[RLP] Deferred dimension cleanup successfully executed.");
            } catch (Exception e) {
                LOGGER.error("[RLP] Exception in deferred dimension cleanup", e);
            }
        }

        // The rest of the tick, bed checks and reconciling, pauses while either respawn screen is
        // open.
        if (mc.screen instanceof ScreenRespawnMap || mc.screen instanceof ScreenRespawnLocations) return;

        boolean changed = false;

        // Bed checks start only after the player has existed for more than 15 ticks.
        if (mc.player.tickCount > 15) {
            Iterator<SpawnPoint> it = serverBeds.iterator();
            while (it.hasNext()) {
                SpawnPoint p = it.next();
                // A point in dimension 0 that matches the shared spawn's X and Z, whatever its Y,
                // counts as the world spawn and is never checked for a bed block.
                boolean isWorldSpawn = p.getDimension() == 0 && p.getX() == mc.level.getSharedSpawnPos().getX() && p.getZ() == mc.level.getSharedSpawnPos().getZ();
                if (isWorldSpawn) continue;
                if (p.getDimensionKey() != mc.level.dimension()) continue;

                BlockPos pos = p.getPosition();
                // Only loaded chunks within 32 blocks are checked, because distSq 1024 is 32
                // squared; a bed 40 blocks away (1600) is skipped.
                if (!mc.level.hasChunkAt(pos)) continue;
                double distSq = pos.distToCenterSqr(mc.player.position());
                if (distSq > 1024) continue;

                BlockState state = mc.level.getBlockState(pos);
                boolean isBed = state.getBlock() instanceof BedBlock;
                // A non-bed block at a tracked position means the bed is gone. The entry is
                // dropped through the iterator to avoid a concurrent modification, and the server
                // is told; a failed send is logged, and the local removal stands.
                if (!isBed) {
                    LOGGER.info("[RLP] Bed block broken at {}. Removing from client and notifying server.", pos);
                    it.remove();
                    changed = true;
                    try {
                        PacketDistributor.sendToServer(new C2SRemoveBed(pos, WorldHelper.keyToDimension(p.getDimensionKey())));
                    } catch (Exception e) {
                        LOGGER.error("[RLP] Failed to send C2SRemoveBed packet to server", e);
                    }
                }
            }
        }

        // The counter advances only on ticks without a removal, since the else branch is skipped
        // otherwise. After 19 quiet ticks, the 20th reconciles.
        if (changed) {
            reconcileWaypoints();
        } else if (++tickCounter % 20 == 0) {
            reconcileWaypoints();
        }
    }

    /**
     * Rebuilds Xaero's waypoint set for the current dimension from serverBeds. Each early return
     * leaves waypoints untouched, and any exception is caught and logged so that a failed pass
     * does not break the tick.
     */
    public static void reconcileWaypoints() {
        if (!serverBedsReceived) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        if (mc.screen instanceof ScreenRespawnMap || mc.screen instanceof ScreenRespawnLocations) return;

        try {
            XaeroMinimapSession minimapSession = XaeroMinimapSession.getCurrentSession();
            if (minimapSession == null) {
                LOGGER.info("[RLP] reconcileWaypoints - minimapSession is null");
                return;
            }
            WaypointsManager waypointsManager = minimapSession.getWaypointsManager();
            WaypointWorld world = waypointsManager.getCurrentWorld();
            // Skips while Xaero's current world belongs to another dimension, so that the new
            // dimension's beds are not written into the old world's set.
            if (world == null || world.getDimId() != mc.level.dimension()) {
                LOGGER.info("[RLP] reconcileWaypoints - current world is null or dimension mismatch during transition. Skipping to prevent corruption.");
                return;
            }
            WaypointSet set = world.getCurrentSet();
            if (set == null) {
                LOGGER.info("[RLP] reconcileWaypoints - current set is null");
                return;
            }
            ArrayList<Waypoint> list = set.getList();
            
            LOGGER.info("[RLP] reconcileWaypoints - List size: {}, registeredBedCoords: {}", list.size(), registeredBedCoords);
            for (int i = 0; i < list.size(); i++) {
                Waypoint wp = list.get(i);
                LOGGER.info("[RLP] Waypoint #{}: name='{}', symbol='{}', coords={},{},{}, temp={}, disabled={}", i, wp.getName(), wp.getSymbol(), wp.getX(), wp.getY(), wp.getZ(), wp.isTemporary(), wp.isDisabled());
            }

            // Bed dimensions are compared as WorldHelper ints: -1 for the Nether, 0 for the
            // overworld and 1 for the End.
            int currentDim = WorldHelper.keyToDimension(mc.level.dimension());
            boolean changed = false;

            List<Waypoint> waypointsToRemove = new ArrayList<>();
            List<SpawnPoint> activeBeds = new ArrayList<>();
            int limit = RespawnConfig.INSTANCE.maxLocations.get();

            // activeBeds keeps entry 0 plus at most limit more. With limit 128 and 200 server
            // entries it holds 129. The order is kept because index 0 decides the sun symbol and
            // the indexes drive renames.
            if (!serverBeds.isEmpty()) {
                activeBeds.add(serverBeds.get(0));
                for (int i = 1, count = 0; i < serverBeds.size() && count < limit; i++, count++) {
                    activeBeds.add(serverBeds.get(i));
                }
            }

            // First pass: for each active bed coordinate, only the first matching waypoint is kept
            // and later ones are removed through the iterator. Temporary and death waypoints are
            // never touched.
            Set<String> seenCoords = new HashSet<>();
            Iterator<Waypoint> dupIt = list.iterator();
            while (dupIt.hasNext()) {
                Waypoint wp = dupIt.next();
                if (wp.isTemporary() || wp.getName().startsWith("gui.xaero_death")) continue;
                
                boolean matchesBed = false;
                for (SpawnPoint p : activeBeds) {
                    if (p.getDimension() == currentDim &&
                        wp.getX() == p.getX() && wp.getY() == p.getY() && wp.getZ() == p.getZ()) {
                        matchesBed = true;
                        break;
                    }
                }
                
                if (matchesBed) {
                    String coordKey = wp.getX() + "," + wp.getY() + "," + wp.getZ();
                    if (seenCoords.contains(coordKey)) {
                        LOGGER.info("[RLP] Deduplication removing duplicate waypoint: name={}, symbol={}, coords={},{},{}", wp.getName(), wp.getSymbol(), wp.getX(), wp.getY(), wp.getZ());
                        dupIt.remove();
                        changed = true;
                    } else {
                        seenCoords.add(coordKey);
                    }
                }
            }

            // Second pass: syncs the names and symbols of waypoints that sit on an active entry in
            // this dimension.
            for (Waypoint wp : list) {
                if (wp.isTemporary()) continue;
                if (wp.getName().startsWith("gui.xaero_death")) continue;

                boolean matchesServerBed = false;
                SpawnPoint matchedBed = null;
                int matchedIdx = -1;

                for (int i = 0; i < activeBeds.size(); i++) {
                    SpawnPoint p = activeBeds.get(i);
                    if (p.getDimension() == currentDim &&
                        wp.getX() == p.getX() && wp.getY() == p.getY() && wp.getZ() == p.getZ()) {
                        matchesServerBed = true;
                        matchedBed = p;
                        matchedIdx = i;
                        break;
                    }
                }

                if (matchesServerBed) {
                    String nameInXaero = wp.getName();
                    String expectedName = matchedBed.getName();
                    String coordKey = wp.getX() + "," + wp.getY() + "," + wp.getZ();
                    if (!nameInXaero.equals(expectedName) && nameInXaero.equals(syncedWaypointNames.get(coordKey))) {
                        // The waypoint still has the name it was given, so the server renamed the
                        // bed (a rename screen or auto-numbering): the waypoint follows it.
                        wp.setName(expectedName);
                        changed = true;
                    } else if (!nameInXaero.equals(expectedName)) {
                        LOGGER.info("[RLP] Rename detected in Xaero: '{}' -> '{}'", expectedName, nameInXaero);
                        matchedBed.setName(nameInXaero);
                        // The index sent is one below the activeBeds position, so the bed at
                        // activeBeds index 3 is sent as 2.
                        int renameIdx = matchedIdx - 1;
                        PacketDistributor.sendToServer(new C2SRenameSpawn(renameIdx, nameInXaero));
                    }
                    // Records the name now on the waypoint so that the next pass can tell a server
                    // rename from a user rename.
                    syncedWaypointNames.put(coordKey, wp.getName());

                    // The sun symbol belongs to index 0 and the bed symbol to every later entry.
                    // Symbol and initials are both reset if either one differs.
                    String expectedInit = matchedIdx == 0 ? "☀" : "🛏";
                    if (!expectedInit.equals(wp.getSymbol()) || !expectedInit.equals(wp.getInitials())) {
                        LOGGER.info("[RLP] Symbol mismatch for {}: '{}' -> '{}'", nameInXaero, wp.getSymbol(), expectedInit);
                        wp.setSymbol(expectedInit);
                        wp.setInitials(expectedInit);
                        changed = true;
                    }
                }
            }

            // Third pass: adds a waypoint for each active entry in this dimension that has no
            // non-death waypoint at its coordinates; a temporary waypoint there counts as present.
            for (int i = 0; i < activeBeds.size(); i++) {
                SpawnPoint p = activeBeds.get(i);
                if (p.getDimension() != currentDim) continue;

                boolean exists = false;
                for (Waypoint wp : list) {
                    if (wp.getName().startsWith("gui.xaero_death")) continue;
                    if (wp.getX() == p.getX() && wp.getY() == p.getY() && wp.getZ() == p.getZ()) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    String wpName = p.getName();
                    // We use simple symbols: ☀ for world spawn, 🛏 for beds
                    String wpSymbol;
                    WaypointColor wpColor;

                    if (i == 0) {
                        wpSymbol = "☀";
                        wpColor = WaypointColor.YELLOW;
                    } else {
                        wpSymbol = "🛏";
                        // The bed color is looked up from the original name rather than the
                        // current one.
                        wpColor = ScreenRespawnMap.getBedColor(p.getOriginalName());
                    }

                    LOGGER.info("[RLP] Adding missing waypoint for bed '{}' at {},{},{}", wpName, p.getX(), p.getY(), p.getZ());
                    Waypoint wp = new Waypoint(p.getX(), p.getY(), p.getZ(), wpName, wpSymbol, wpColor);
                    wp.setColor(wpColor.ordinal());
                    wp.setTemporary(false);
                    wp.setYIncluded(true);
                    set.add(wp);

                    registeredBedCoords.add(p.getX() + "," + p.getY() + "," + p.getZ());
                    // The new waypoint's name is recorded as synced so that the next pass does not
                    // read it as a user rename.
                    syncedWaypointNames.put(p.getX() + "," + p.getY() + "," + p.getZ(), wpName);
                    changed = true;
                }
            }

            // Fourth pass: collects the coordinates of active entries in this dimension. The keys
            // carry no dimension, so the currentDim filter is what keeps other dimensions out.
            Set<String> activeBedCoords = new HashSet<>();
            for (SpawnPoint p : activeBeds) {
                if (p.getDimension() == currentDim) {
                    activeBedCoords.add(p.getX() + "," + p.getY() + "," + p.getZ());
                }
            }

            for (Waypoint wp : list) {
                if (wp.isTemporary()) continue;
                if (wp.getName().startsWith("gui.xaero_death")) continue;

                String coordKey = wp.getX() + "," + wp.getY() + "," + wp.getZ();

                // A waypoint counts as managed if it has either symbol, its name contains "bed" in
                // any case, it is named "World Spawn", or its name equals the spawn's "x,z" text.
                // It is removed when no active entry sits at its coordinates; for example, "Red
                // Bed" goes if no bed in this dimension is there.
                boolean isBedOrSpawn = "🛏".equals(wp.getSymbol()) || "☀".equals(wp.getSymbol()) || wp.getName().toLowerCase(Locale.ROOT).contains("bed") || wp.getName().equals("World Spawn") || wp.getName().equals(mc.level.getSharedSpawnPos().getX() + "," + mc.level.getSharedSpawnPos().getZ());

                if (isBedOrSpawn && !activeBedCoords.contains(coordKey)) {
                    LOGGER.info("[RLP] Removing stale/cross-dimension bed or spawn waypoint: name={}", wp.getName());
                    waypointsToRemove.add(wp);
                }
            }

            // Removals are applied after the loop, because removing from the list during the
            // enhanced for loop would throw a ConcurrentModificationException.
            for (Waypoint wp : waypointsToRemove) {
                list.remove(wp);
                registeredBedCoords.remove(wp.getX() + "," + wp.getY() + "," + wp.getZ());
                changed = true;
            }

            // Writes to disk and asks the minimap to refresh only when a pass changed something,
            // so quiet 20-tick passes do no I/O.
            if (changed) {
                LOGGER.info("[RLP] Saving waypoints to disk.");
                minimapSession.getModMain().getSettings().saveWaypoints(world);
                if (SupportMods.minimap()) {
                    SupportMods.xaeroMinimap.requestWaypointsRefresh();
                }
            }
        } catch (Exception e) {
            LOGGER.error("[RLP] Exception in reconcileWaypoints", e);
        }
    }

    @SuppressWarnings("unused")
    private static String getInitials(String name) {
        if (name == null || name.isBlank()) return "B";
        char c = Character.toUpperCase(name.trim().charAt(0));
        return String.valueOf(c);
    }

}
