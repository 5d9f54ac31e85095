package com.milevio.respawnselector.net.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.milevio.respawnselector.data.PlayerBedData;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerPayloadsTest {

    @BeforeEach
    void load() throws Exception {
        ExampleHost.loadMod(false);
    }

    /** Asks for the list and returns the location line of the list screen that opens. */
    private static String locationShown() {
        PacketDistributor.sendToServer(new C2SRequestSpawns());
        return ExampleHost.draw(0, 0).strings().stream()
                .filter(s -> s.matches(".*: -?\\d+, -?\\d+, -?\\d+")).findFirst().orElseThrow();
    }

    /** The death position sent with the list: the Overworld block, the entry portal after a Nether death, else the world spawn, else the default. */
    @Test
    void deathPosition() {
        ServerPlayer p = ExampleHost.startGame();
        p.setPos(-30.5, 64, 20.5);
        p.die();
        assertEquals("Current Location: -31, 64, 20", locationShown());

        p = ExampleHost.startGame();
        p.setPos(100.5, 70, -50.5);
        p.changeDimension(Level.NETHER, 12, 40, -6);
        p.die();
        assertEquals("Nether Entry Portal: 100, 70, -51", locationShown());

        // Respawning at a Nether point (no portal taken), then dying there.
        p = ExampleHost.startGame();
        MinecraftServer server = p.getServer();
        server.overworld().setDefaultSpawnPos(new BlockPos(7, 65, -3), 0f);
        p.setRespawnPosition(Level.NETHER, new BlockPos(5, 70, 5), 0f, true, false);
        p.die();
        Minecraft.getInstance().player.respawn();
        server.getPlayers().get(0).die();
        assertEquals("Nether Entry Portal: 7, 65, -3", locationShown());

        // A player whose data holds nothing yet.
        Minecraft mc = new Minecraft();
        server = mc.startSingleplayerGame();
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), 40.5, 70, 40.5);
        server.getPlayers().add(fresh);
        mc.syncPlayer(fresh, true);
        assertEquals("Current Location: 0, 64, 0", locationShown());
    }

    /** A pick index outside the server's list (world spawn + beds) is ignored: the player stays dead. */
    @Test
    void pickOutOfRangeIgnored() {
        ServerPlayer p = ExampleHost.startGame();
        ExampleHost.placeBed(p.serverLevel(), new BlockPos(10, 64, 0), Direction.NORTH, DyeColor.RED);
        p.startSleepInBed(new BlockPos(10, 64, 0));
        p.die();
        PacketDistributor.sendToServer(new C2SPickSpawn(2));
        PacketDistributor.sendToServer(new C2SPickSpawn(-1));
        assertSame(p, p.getServer().getPlayers().get(0));
        assertFalse(p.isAlive());
    }

    /** Rename index -1 renames the world spawn; a name past 32 characters fails the codec and changes nothing. */
    @Test
    void renameWorldSpawn() {
        ServerPlayer p = ExampleHost.startGame();
        String name32 = "Home".repeat(8);
        PacketDistributor.sendToServer(new C2SRenameSpawn(-1, name32));
        assertEquals(name32, PlayerBedData.getWorldSpawnName(p));
        assertThrows(RuntimeException.class, () -> PacketDistributor.sendToServer(new C2SRenameSpawn(-1, name32 + "!")));
        assertEquals(name32, PlayerBedData.getWorldSpawnName(p));
    }
}
