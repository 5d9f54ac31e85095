/*
 * Checks two server event handlers through the host, reading each result back on the client. The
 * first is the position stored when a player leaves for the End, read from the location line of
 * the list screen that Respawn opens. The second is that respawning sends the spawn list again, so
 * a rename made while dead reaches the Xaero minimap's waypoint set.
 */
package com.milevio.respawnselector.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milevio.respawnselector.net.packet.C2SRenameSpawn;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import xaero.common.XaeroMinimapSession;
import xaero.common.minimap.waypoints.Waypoint;

class ModEventsTest {

    /** The location line of the list screen that the death screen's Respawn button opens. */
    private static String locationShown() {
        ExampleHost.clickText("Respawn");
        // The pattern matches any "label: x, y, z" line with optional minus signs. The first match
        // is taken, and having none fails the test.
        return ExampleHost.draw(0, 0).strings().stream()
                .filter(s -> s.matches(".*: -?\\d+, -?\\d+, -?\\d+")).findFirst().orElseThrow();
    }

    /** Leaving the Overworld for the End stores the portal; leaving the Nether stores nothing, so the world spawn is shown. */
    @Test
    void portalStoredOnlyWhenLeavingTheOverworld() throws Exception {
        ExampleHost.loadMod(false);
        ServerPlayer p = ExampleHost.startGame();
        p.setPos(100.5, 70, -50.5);
        p.changeDimension(Level.END, 12, 40, -6);
        p.die();
        // The position 100.5, 70, -50.5 floors to block (100, 70, -51). The End arrival
        // coordinates never show up.
        assertEquals("End Entry Location: 100, 70, -51", locationShown());

        // A second game, for the case of leaving from the Nether.
        p = ExampleHost.startGame();
        MinecraftServer server = p.getServer();
        server.overworld().setDefaultSpawnPos(new BlockPos(7, 65, -3), 0f);
        p.setRespawnPosition(Level.NETHER, new BlockPos(5, 70, 5), 0f, true, false);
        p.die();
        Minecraft.getInstance().player.respawn();
        // Respawning replaced the ServerPlayer, so the current one is fetched before it is moved
        // on. It respawns at the Nether bed, so it then leaves the Nether for the End, no portal
        // is stored, and the line falls back to the world spawn (7, 65, -3).
        p = server.getPlayers().get(0);
        p.changeDimension(Level.END, 0, 50, 0);
        p.die();
        assertEquals("End Entry Location: 7, 65, -3", locationShown());
    }

    /** Respawning re-sends the list: a rename made while dead reaches the minimap's waypoint. */
    @Test
    void respawnResendsTheList() throws Exception {
        ExampleHost.loadMod(true);
        ServerPlayer p = ExampleHost.startGame();
        ExampleHost.placeBed(p.serverLevel(), new BlockPos(10, 64, 0), Direction.NORTH, DyeColor.RED);
        p.startSleepInBed(new BlockPos(10, 64, 0));
        p.die();
        // Index 0 is the red bed saved just before. The rename goes out as a payload while the
        // player is still dead.
        PacketDistributor.sendToServer(new C2SRenameSpawn(0, "Home"));
        Minecraft.getInstance().player.respawn();
        assertTrue(XaeroMinimapSession.getCurrentSession().getWaypointsManager().getCurrentWorld().getCurrentSet().getList()
                .stream().map(Waypoint::getName).anyMatch("Home"::equals));
    }
}
