package com.milevio.respawnselector.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static xaero.hud.minimap.waypoint.WaypointColor.*;

import com.milevio.respawnselector.net.SpawnListBuilder;

import java.util.List;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import org.junit.jupiter.api.Test;

class ScreenRespawnMapTest {

    /** The sidebar lists the world spawn first, then beds by distance; Confirm sends the bed's index in the received list. */
    @Test
    void sidebarOrderAndConfirmIndex() throws Exception {
        ExampleHost.loadMod(true);
        ServerPlayer player = ExampleHost.startGame();
        BlockPos red = new BlockPos(-300, 64, -300), blue = new BlockPos(290, 64, 300), lime = new BlockPos(200, 64, 200);
        for (Object[] bed : new Object[][] {{red, DyeColor.RED}, {blue, DyeColor.BLUE}, {lime, DyeColor.LIME}}) {
            ExampleHost.placeBed(player.serverLevel(), (BlockPos) bed[0], Direction.NORTH, (DyeColor) bed[1]);
            player.startSleepInBed((BlockPos) bed[0]);
        }
        player.setPos(300.5, 64, 300.5);
        player.die();
        // The server's list is [World Spawn, Lime, Blue, Red].
        Minecraft.getInstance().setScreen(new ScreenRespawnMap(SpawnListBuilder.buildList(player), 300, 64, 300, 0));
        List<String> rows = ExampleHost.draw(0, 0).strings().stream()
                .filter(s -> s.contains("☀ ") || s.contains("🛏 ")).map(s -> s.replaceAll("§.", "")).toList();
        assertEquals(List.of("☀ World Spawn", "🛏 Blue Bed", "🛏 Lime Bed", "🛏 Red Bed"), rows);

        ExampleHost.clickText("Lime Bed");
        ExampleHost.clickText("Confirm Respawn");
        assertEquals(lime, player.getServer().getPlayers().get(0).blockPosition());
    }

    /** Dye names map to waypoint colours and chat colour codes as the code does today. */
    @Test
    void bedColours() throws Exception {
        ExampleHost.loadMod(true);
        Object[][] colours = {{"Red Bed", RED}, {"dark_blue", DARK_BLUE}, {"Light Blue Bed", BLUE}, {"light_blue", BLUE},
                {"Cyan Bed", DARK_AQUA}, {"Light Gray Bed", WHITE}, {"Dark Gray", GRAY}, {"dark_gray", GRAY},
                {"Orange Bed", GOLD}, {"Lime Bed", GREEN}, {"Pink Bed", PURPLE}, {"Brown Bed", WHITE}};
        for (Object[] c : colours) assertEquals(c[1], ScreenRespawnMap.getBedColor((String) c[0]), (String) c[0]);
        String[][] codes = {{"Red Bed", "§c"}, {"Light Blue Bed", "§b"}, {"Blue Bed", "§9"}, {"Light Gray Bed", "§7"},
                {"Dark Gray", "§8"}, {"dark_gray", "§8"}, {"Lime Bed", "§a"}, {"Green Bed", "§2"}, {"Brown Bed", "§6"},
                {"Home", "§f"}, {null, "§f"}};
        for (String[] c : codes) assertEquals(c[1], ScreenRespawnMap.getBedColorCode(c[0]), c[0]);
    }
}
