/*
 * Plays a full respawn through the map screen. It saves a red bed in the Overworld and a blue bed
 * in the Nether, dies back in the Overworld, checks the distance labels the sidebar draws, then
 * picks the red bed and confirms, ending with the player standing at that bed.
 */
package com.milevio.respawnselector.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class ScreenRespawnMapTest {

    /** After an Overworld death each Overworld entry shows its distance from the death block, others "--"; a sidebar click picks the entry. */
    @Test
    void sidebarDistancesAndSidebarPick() throws Exception {
        ExampleHost.loadMod(true);
        ServerPlayer player = ExampleHost.startGame();
        BlockPos red = new BlockPos(30, 64, 40), nether = new BlockPos(3, 64, 3);
        ExampleHost.placeBed(player.serverLevel(), red, Direction.NORTH, DyeColor.RED);
        player.startSleepInBed(red);
        player.changeDimension(Level.NETHER, 0.5, 64, 0.5);
        ExampleHost.placeBed(player.serverLevel(), nether, Direction.NORTH, DyeColor.BLUE);
        player.startSleepInBed(nether);
        // An x of -9.5 puts the death block at (-10, 64, 0). The Nether bed is in another
        // dimension, which is why it gets "--" instead of a distance.
        player.changeDimension(Level.OVERWORLD, -9.5, 64, 0.5);
        player.die();
        ExampleHost.clickText("Respawn");
        List<String> distances = ExampleHost.draw(0, 0).strings().stream().filter(s -> s.startsWith("⬈")).toList();
        assertEquals(List.of("⬈ 10m", "⬈ --", "⬈ 56m"), distances);

        ExampleHost.clickText("Red Bed");
        ExampleHost.clickText("Confirm Respawn");
        // The player is read again from the server list rather than through the old reference,
        // since a respawned player is a new ServerPlayer.
        assertEquals(red, player.getServer().getPlayers().get(0).blockPosition());
    }
}
