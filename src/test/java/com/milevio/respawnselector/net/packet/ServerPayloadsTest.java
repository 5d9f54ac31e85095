/*
 * Sends client-to-server payloads through PacketDistributor in the test host and checks how the
 * server reacts. One test covers out-of-range pick indexes. The other covers the world-spawn
 * rename at index -1 and its 32-character name limit.
 */
package com.milevio.respawnselector.net.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.milevio.respawnselector.data.PlayerBedData;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerPayloadsTest {

    @BeforeEach
    void load() throws Exception {
        // Only the mod is loaded here. Each test starts its own game.
        ExampleHost.loadMod(false);
    }

    /** A pick index outside the server's list (world spawn + beds) is ignored: the player stays dead. */
    @Test
    void pickOutOfRangeIgnored() {
        ServerPlayer p = ExampleHost.startGame();
        ExampleHost.placeBed(p.serverLevel(), new BlockPos(10, 64, 0), Direction.NORTH, DyeColor.RED);
        p.startSleepInBed(new BlockPos(10, 64, 0));
        p.die();
        // The server list holds the world spawn and one bed, so only 0 and 1 are valid. Both 2 and
        // -1 fall outside.
        PacketDistributor.sendToServer(new C2SPickSpawn(2));
        PacketDistributor.sendToServer(new C2SPickSpawn(-1));
        // Seeing the same player object proves no respawn happened, since a respawn puts a new
        // ServerPlayer in the list.
        assertSame(p, p.getServer().getPlayers().get(0));
        assertFalse(p.isAlive());
    }

    /** Rename index -1 renames the world spawn; a name past 32 characters fails the codec and changes nothing. */
    @Test
    void renameWorldSpawn() {
        ServerPlayer p = ExampleHost.startGame();
        // "Home" repeated eight times is exactly 32 characters, right at the limit.
        String name32 = "Home".repeat(8);
        PacketDistributor.sendToServer(new C2SRenameSpawn(-1, name32));
        assertEquals(name32, PlayerBedData.getWorldSpawnName(p));
        // A 33rd character makes the codec fail while sending, surfacing as a RuntimeException.
        // The stored name stays the 32-character one.
        assertThrows(RuntimeException.class, () -> PacketDistributor.sendToServer(new C2SRenameSpawn(-1, name32 + "!")));
        assertEquals(name32, PlayerBedData.getWorldSpawnName(p));
    }
}
