/*
 * Turns the two server screen packets into client screens. When the minimap is present, the point
 * list first goes to ClientEvents so that waypoints are reconciled. The spawn list opens the map
 * screen if Xaero's world map is loaded and has a live session, and the plain locations screen
 * otherwise; the bed manager always opens the locations screen. Work moves from the network
 * context to the client's task queue before any screen changes.
 */
package com.milevio.respawnselector.client;

import com.milevio.respawnselector.client.compat.MinimapCompat;
import com.milevio.respawnselector.client.gui.ScreenRespawnLocations;
import com.milevio.respawnselector.client.gui.ScreenRespawnMap;
import com.milevio.respawnselector.net.packet.S2COpenBedManager;
import com.milevio.respawnselector.net.packet.S2CSpawnList;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import xaero.map.WorldMapSession;

/** Client-side packet dispatch: opens the matching screen. */
@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandler {

    private ClientPacketHandler() {}

    /**
     * True only when the minimap compat check passes, the xaeroworldmap mod is loaded, and a world
     * map session with a map processor exists. Any Throwable, including a class that cannot be
     * loaded, gives false.
     */
    private static boolean isXaeroLoaded() {
        try {
            return MinimapCompat.isMinimapPresent()
                && ModList.get().isLoaded("xaeroworldmap")
                && WorldMapSession.getCurrentSession() != null
                && WorldMapSession.getCurrentSession().getMapProcessor() != null;
        } catch (Throwable t) {
            return false;
        }
    }

    public static void handleSpawnList(S2CSpawnList msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // Screen change is deferred to the client's own task queue.
            mc.execute(() -> {
                // Beds go to ClientEvents only with the minimap present, since reconciling works
                // through its session.
                if (MinimapCompat.isMinimapPresent()) {
                    ClientEvents.setServerBeds(msg.points());
                }
                // Either screen gets the same points and death position; only the screen type
                // differs, and the final flag is false.
                if (isXaeroLoaded()) {
                    mc.setScreen(new ScreenRespawnMap(msg.points(), msg.deathX(), msg.deathY(), msg.deathZ(), msg.deathDim()));
                } else {
                    mc.setScreen(new ScreenRespawnLocations(msg.points(), msg.deathX(), msg.deathY(), msg.deathZ(), msg.deathDim(), false));
                }
            });
        });
    }

    public static void handleOpenBedManager(S2COpenBedManager msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            mc.execute(() -> {
                if (MinimapCompat.isMinimapPresent()) {
                    ClientEvents.setServerBeds(msg.points());
                }
                // No death position exists here, so zeros are passed, with the final flag true.
                mc.setScreen(new ScreenRespawnLocations(msg.points(), 0, 0, 0, 0, true));
            });
        });
    }
}
