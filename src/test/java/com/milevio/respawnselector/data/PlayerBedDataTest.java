package com.milevio.respawnselector.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milevio.respawnselector.RespawnConfig;
import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.net.SpawnListBuilder;

import java.util.List;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerBedDataTest {
    private ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        ExampleHost.loadMod(false);
        player = ExampleHost.startGame();
    }

    @AfterEach
    void restore() {
        // maxLocations lives on a shared config, so a lowered limit would leak into later tests.
        RespawnConfig.INSTANCE.maxLocations.set(128);
    }

    private List<String> names() {
        return PlayerBedData.getBeds(player).stream().map(SpawnPoint::getName).toList();
    }

    private void add(int x, String name) {
        PlayerBedData.addBed(player, new BlockPos(x, 64, 0), 0, name);
    }

    /** With no bare name left, a new bed takes the highest number plus one; "Blue Bed Two" is no number. */
    @Test
    void autoNumbering() {
        add(1, "Red Bed");
        // Index 0 is the newest bed. The next "Red Bed" then takes 7 + 1 = 8, written "08" like
        // the "07" it follows.
        PlayerBedData.renameBed(player, 0, "Red Bed 07");
        add(2, "Red Bed");
        assertEquals(List.of("Red Bed 08", "Red Bed 07"), names());
        // "Blue Bed Two" has no trailing number and is not the bare name, so the next blue bed
        // keeps plain "Blue Bed".
        PlayerBedData.renameBed(player, 0, "Blue Bed Two");
        add(3, "Blue Bed");
        assertEquals("Blue Bed", names().get(0));
    }

    /** Sleeping in a saved bed again moves it to the front under its renamed name and adds no entry. */
    @Test
    void savedBedMovesToFront() {
        add(1, "Red Bed");
        add(2, "Blue Bed");
        // Index 1 is Red Bed, because the later Blue Bed sits at index 0.
        PlayerBedData.renameBed(player, 1, "Home");
        // Same position and dimension as Red Bed, so false means no entry was added.
        assertFalse(PlayerBedData.addBed(player, new BlockPos(1, 64, 0), 0, "Red Bed"));
        assertEquals(List.of("Home", "Blue Bed"), names());
    }

    /** Past maxLocations the oldest entry is dropped from storage, not just hidden. */
    @Test
    void oldestDroppedPastLimit() {
        RespawnConfig.INSTANCE.maxLocations.set(2);
        add(1, "Red Bed");
        add(2, "Blue Bed");
        add(3, "Lime Bed");
        // The limit is raised again before reading, so a result of two names shows that storage
        // lost Red Bed, not just the view.
        RespawnConfig.INSTANCE.maxLocations.set(128);
        assertEquals(List.of("Lime Bed", "Blue Bed"), names());
    }

    /** Renames keep the very first originalName; an out-of-range index is refused. */
    @Test
    void renameKeepsOriginalName() {
        add(1, "Red Bed");
        assertTrue(PlayerBedData.renameBed(player, 0, "Home"));
        assertTrue(PlayerBedData.renameBed(player, 0, "Farm"));
        // With one bed, only index 0 is valid here; -1 is refused too, unlike the rename packet,
        // where -1 means the world spawn.
        assertFalse(PlayerBedData.renameBed(player, 1, "X"));
        assertFalse(PlayerBedData.renameBed(player, -1, "X"));
        SpawnPoint bed = PlayerBedData.getBeds(player).get(0);
        assertEquals(List.of("Farm", "Red Bed"), List.of(bed.getName(), bed.getOriginalName()));
        assertEquals(1, names().size());
    }

    /** Cleanup keeps a bed in an unloaded chunk, drops a stored foot half and a block that is no bed. */
    @Test
    void cleanup() {
        ServerLevel level = player.serverLevel();
        ExampleHost.placeBed(level, new BlockPos(10, 64, 0), Direction.NORTH, DyeColor.RED);
        // The block at an unloaded chunk cannot be checked, so cleanup keeps that entry.
        level.setChunkLoaded(new BlockPos(500, 64, 500), false);
        PlayerBedData.addBed(player, new BlockPos(500, 64, 500), 0, "Far");
        add(10, "Head");
        // One block from the head at (10, 64, 0); cleanup drops it as the foot half.
        PlayerBedData.addBed(player, new BlockPos(10, 64, 1), 0, "Foot");
        // No block is placed at x 20.
        add(20, "Air");
        // buildList puts World Spawn first and runs the cleanup. The remaining beds keep
        // newest-first order, so Head comes before Far.
        assertEquals(List.of("World Spawn", "Head", "Far"),
                SpawnListBuilder.buildList(player).stream().map(SpawnPoint::getName).toList());
        // The dropped entries are gone from stored data too, not only from the built list.
        assertEquals(List.of("Head", "Far"), names());
    }
}
