/*
 * Checks the client's waypoint reconciliation against the server's bed list and its broken-bed
 * check, each in a fresh single-player game. The minimap tests compare the names in the minimap's
 * current waypoint set, in list order, with the server's stored beds. ClientEvents holds a static
 * flag for whether a server bed list has arrived, so the test that clears it sets it again in a
 * finally block.
 */
package com.milevio.respawnselector.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.data.PlayerBedData;

import java.lang.reflect.Field;
import java.util.List;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import xaero.common.XaeroMinimapSession;
import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.waypoint.WaypointColor;

class ClientEventsTest {

    /**
     * The live list of the current minimap set; tests edit it in place to set up each case.
     */
    private static List<Waypoint> waypoints() {
        return XaeroMinimapSession.getCurrentSession().getWaypointsManager().getCurrentWorld().getCurrentSet().getList();
    }

    private static List<String> names() {
        return waypoints().stream().map(Waypoint::getName).toList();
    }

    /** Until the first server list arrives, reconcile leaves the minimap alone. */
    @Test
    void nothingBeforeFirstList() throws Exception {
        ExampleHost.loadMod(true);
        ExampleHost.startGame();
        // Cabin has a bed symbol but matches no server bed, so a reconcile that ran would drop it,
        // as reconcileRules shows.
        waypoints().add(new Waypoint(77, 64, 77, "Cabin", "🛏", WaypointColor.RED));
        // Login already delivered a list and the flag is static, so the fresh state is set by hand.
        Field received = ClientEvents.class.getDeclaredField("serverBedsReceived");
        received.setAccessible(true);
        // Static field, so null is passed as the instance.
        received.setBoolean(null, false);
        try {
            ClientEvents.reconcileWaypoints();
            assertEquals(List.of("World Spawn", "Cabin"), names());
        } finally {
            received.setBoolean(null, true);
        }
    }

    /** Reconcile drops duplicates at a bed, sends a minimap rename with the index less one, removes stale bed waypoints, keeps death and other waypoints. */
    @Test
    void reconcileRules() throws Exception {
        ExampleHost.loadMod(true);
        ServerPlayer player = ExampleHost.startGame();
        BlockPos red = new BlockPos(10, 64, 0), blue = new BlockPos(-40, 64, 25);
        ExampleHost.placeBed(player.serverLevel(), red, Direction.NORTH, DyeColor.RED);
        player.startSleepInBed(red);
        ExampleHost.placeBed(player.serverLevel(), blue, Direction.NORTH, DyeColor.BLUE);
        player.startSleepInBed(blue);
        // The minimap shows World Spawn first and then the beds in the order they were slept in,
        // oldest first.
        assertEquals(List.of("World Spawn", "Red Bed", "Blue Bed"), names());

        List<Waypoint> list = waypoints();
        // Renames the blue bed's waypoint in the minimap.
        list.get(2).setName("Lake House");
        // A second waypoint on the red bed's position with the same name, which reconcile drops.
        list.add(new Waypoint(10, 64, 0, "Red Bed", "🛏", WaypointColor.RED));
        // A death waypoint on the same spot, which is kept.
        list.add(new Waypoint(10, 64, 0, "gui.xaero_deathpoint", "D", WaypointColor.BLACK));
        // A bed-symbol waypoint no server bed matches, which is removed.
        list.add(new Waypoint(77, 64, 77, "Cabin", "🛏", WaypointColor.RED));
        // A waypoint with another symbol, which is left alone.
        list.add(new Waypoint(5, 64, 5, "Mine", "M", WaypointColor.GRAY));
        ClientEvents.reconcileWaypoints();

        assertEquals(List.of("World Spawn", "Red Bed", "Lake House", "gui.xaero_deathpoint", "Mine"), names());
        // The minimap rename reached the server: the blue bed, first in its newest-first list, is
        // now Lake House.
        assertEquals(List.of("Lake House", "Red Bed"), PlayerBedData.getBeds(player).stream().map(SpawnPoint::getName).toList());
    }

    /** A broken bed is dropped by the client only within 32 blocks of the player and only in the player's dimension. */
    @Test
    void brokenBedCheckedOnlyNearbyInTheSameDimension() throws Exception {
        ExampleHost.loadMod(false);
        ServerPlayer player = ExampleHost.startGame();
        // From the player's spot at (0.5, 64, 0.5) the far bed is about 39.5 blocks away, past the
        // 32-block range; the second bed is placed in the Nether.
        BlockPos far = new BlockPos(40, 64, 0), nether = new BlockPos(3, 64, 3);
        ExampleHost.placeBed(player.serverLevel(), far, Direction.NORTH, DyeColor.RED);
        player.startSleepInBed(far);
        player.changeDimension(Level.NETHER, 0.5, 64, 0.5);
        ExampleHost.placeBed(player.serverLevel(), nether, Direction.NORTH, DyeColor.BLUE);
        player.startSleepInBed(nether);
        // The Nether bed is broken while the player is still in the Nether, then the player
        // returns to the overworld before any tick runs.
        player.serverLevel().setBlockAndUpdate(nether, Blocks.AIR.defaultBlockState());
        player.changeDimension(Level.OVERWORLD, 0.5, 64, 0.5);
        player.serverLevel().setBlockAndUpdate(far, Blocks.AIR.defaultBlockState());
        for (int i = 0; i < 20; i++) Minecraft.getInstance().tick();
        // Both entries survive: one was too far away and the other in a dimension the player is
        // not in.
        assertEquals(List.of("Blue Bed", "Red Bed"), PlayerBedData.getBeds(player).stream().map(SpawnPoint::getName).toList());
    }
}
