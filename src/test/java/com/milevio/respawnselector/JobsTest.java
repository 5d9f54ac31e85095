/*
 * Runs each job as a whole game session: every test loads the mod through the example host, starts
 * a single-player world, and then acts only as a player would, through sleeping, dying, commands,
 * screen clicks and key presses. Results are read back from the server's saved bed list, the text
 * the open screen draws, the config file on disk and, in the tests that load the minimap mods, the
 * minimap's current waypoint set. The host keeps one mod container for the whole JVM, so only the
 * first loadMod constructs the mod, and later calls only switch whether the minimap mods count as
 * loaded. Config values are static and shared by all tests, so a test that changes them puts the
 * defaults back and saves them in a finally block.
 */
package com.milevio.respawnselector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.client.gui.ScreenConfig;
import com.milevio.respawnselector.client.gui.ScreenRenameBed;
import com.milevio.respawnselector.client.gui.ScreenRespawnLocations;
import com.milevio.respawnselector.client.gui.ScreenRespawnMap;
import com.milevio.respawnselector.data.PlayerBedData;
import com.milevio.respawnselector.net.packet.C2SClearBeds;
import com.milevio.respawnselector.net.packet.C2SPickSpawn;
import com.milevio.respawnselector.net.packet.C2SRemoveBed;
import com.milevio.respawnselector.net.packet.C2SRenameSpawn;
import com.milevio.respawnselector.net.packet.C2SRequestSpawns;
import com.milevio.respawnselector.net.packet.S2COpenBedManager;
import com.milevio.respawnselector.net.packet.S2CSpawnList;
import com.milevio.respawnselector.net.packet.S2CSyncSpawns;

import host.ExampleHost;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.common.XaeroMinimapSession;
import xaero.common.minimap.waypoints.Waypoint;
import xaero.common.minimap.waypoints.WaypointSet;
import xaero.hud.minimap.element.render.MinimapElementRenderInfo;
import xaero.hud.minimap.element.render.MinimapElementRenderLocation;
import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.lib.common.config.Config;
import xaero.map.WorldMap;
import xaero.map.config.primary.option.WorldMapPrimaryClientConfigOptions;

/**
 * One test a job of jobs.md, each started the way the game starts it: through the @Mod classes,
 * the events, the payloads and the screens, as the example host joins them.
 */
class JobsTest {
    /**
     * Head of the red bed; placed facing north, its foot lands one block south at (10, 64, 1).
     */
    private static final BlockPos RED = new BlockPos(10, 64, 0);
    /**
     * Head of the blue bed; placed facing east, its foot lands one block west at (-21, 64, 5).
     */
    private static final BlockPos BLUE = new BlockPos(-20, 64, 5);
    /**
     * Relative to the working directory; j1 and j7 read this file to check what a config save
     * wrote.
     */
    private static final Path CONFIG_FILE = Path.of("run/config/respawn_selector-common.toml");

    private static Minecraft mc() { return Minecraft.getInstance(); }

    /** A logged-in player who slept in a red and a blue bed near the world spawn. */
    private static ServerPlayer playerWithBeds(boolean xaero) throws Exception {
        // Constructs the mod only on the first call in the JVM; on later calls this only sets
        // whether the minimap mods count as loaded.
        ExampleHost.loadMod(xaero);
        ServerPlayer player = ExampleHost.startGame();
        ExampleHost.placeBed(player.serverLevel(), RED, Direction.NORTH, DyeColor.RED);
        ExampleHost.placeBed(player.serverLevel(), BLUE, Direction.EAST, DyeColor.BLUE);
        // Red is slept in first and blue second, so the server list, which keeps the newest bed
        // first, reads Blue Bed then Red Bed; the get(1) lookups in later tests rely on this
        // order.
        player.startSleepInBed(RED);
        player.startSleepInBed(BLUE);
        return player;
    }

    /**
     * Looked up again each time because respawning replaces the ServerPlayer object, as j3
     * asserts, so a reference kept from before death still points at the dead player.
     */
    private static ServerPlayer serverPlayer() { return mc().getSingleplayerServer().getPlayers().get(0); }

    /**
     * Names in the server's stored order, newest bed first.
     */
    private static List<String> bedNames(ServerPlayer player) {
        return PlayerBedData.getBeds(player).stream().map(SpawnPoint::getName).toList();
    }

    /**
     * Every string the open screen draws with the mouse at (0, 0), in drawing order.
     */
    private static List<String> shown() { return ExampleHost.draw(0, 0).strings(); }

    @Test
    void j1LoadingRegistersConfigPayloadsHandlersAndConfigScreen() throws Exception {
        // Because the host returns the same container on every call, this works whether or not an
        // earlier test already loaded the mod.
        ModContainer container = ExampleHost.loadMod(false);
        // The boolean given to find selects the direction: true for the five client-to-server
        // payloads here, false for the three server-to-client ones below.
        for (CustomPacketPayload.Type<?> t : List.of(C2SRequestSpawns.TYPE, C2SPickSpawn.TYPE, C2SRenameSpawn.TYPE,
                C2SRemoveBed.TYPE, C2SClearBeds.TYPE)) {
            assertNotNull(PayloadRegistrar.find(t.id(), true), t.id().toString());
        }
        for (CustomPacketPayload.Type<?> t : List.of(S2CSpawnList.TYPE, S2COpenBedManager.TYPE, S2CSyncSpawns.TYPE)) {
            assertNotNull(PayloadRegistrar.find(t.id(), false), t.id().toString());
        }
        // The config screen comes from the container's IConfigScreenFactory extension, called with
        // a null parent screen.
        assertInstanceOf(ScreenConfig.class,
                container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null));
        // Deleted first, so what is read is what this save wrote to the file registerConfig bound.
        Files.deleteIfExists(CONFIG_FILE);
        RespawnConfig.SPEC.save();
        // The written file must hold the default bed limit of 128, the same value j7 restores
        // afterwards.
        assertTrue(Files.readString(CONFIG_FILE).contains("maxLocations = 128"));

        // ModEvents and DeathScreenHandler are on the game bus: a death screen's Respawn asks for the list.
        ServerPlayer player = ExampleHost.startGame();
        player.die();
        ExampleHost.clickText("Respawn");
        // The Respawn button opens the list screen instead of respawning, so the player is still
        // dead at this point.
        assertInstanceOf(ScreenRespawnLocations.class, mc().screen);
        assertFalse(mc().player.isAlive());
    }

    @Test
    void j2SleepingSavesColourNamedBedsAndShowsMessage() throws Exception {
        ServerPlayer player = playerWithBeds(false);
        // Blue was the last bed slept in, so the overlay holds the message for it.
        assertEquals("§aBlue Bed saved! Rename with [...] on death screen.", mc().overlayMessage.getString());
        // Facing south, the foot lies one block north at (30, 64, 29); sleeping on that foot half
        // must still record the head position, which the next check asserts.
        BlockPos red2 = new BlockPos(30, 64, 30);
        ExampleHost.placeBed(player.serverLevel(), red2, Direction.SOUTH, DyeColor.RED);
        player.startSleepInBed(red2.relative(Direction.NORTH)); // the foot half
        // A second red bed turns on numbering: the new bed is named Red Bed 02 and the earlier one
        // is renamed Red Bed 01, while the list stays newest first.
        assertEquals(List.of("Red Bed 02", "Blue Bed", "Red Bed 01"), bedNames(player));
        assertEquals(red2, PlayerBedData.getBeds(player).get(0).getPosition());

        // Forced spawns, even on a bed, and blocks that are not beds are not saved.
        ExampleHost.placeBed(player.serverLevel(), new BlockPos(1, 64, 9), Direction.NORTH, DyeColor.LIME);
        // The fourth argument, true, makes this a forced respawn point even though a lime bed
        // stands there.
        player.setRespawnPosition(Level.OVERWORLD, new BlockPos(1, 64, 9), 0f, true, false);
        player.serverLevel().setBlockAndUpdate(new BlockPos(2, 64, 2), Blocks.STONE.defaultBlockState());
        player.startSleepInBed(new BlockPos(2, 64, 2));
        // Neither the forced spawn nor sleeping "in" stone adds an entry, so the count stays at
        // the three beds.
        assertEquals(3, PlayerBedData.getBeds(player).size());
    }

    @Test
    void j3DeathAndPortalAreTrackedAndSurviveRespawn() throws Exception {
        ServerPlayer player = playerWithBeds(false);
        // Standing on block (5, 64, 7) when leaving, which the list later shows as the Nether
        // entry portal.
        player.setPos(5.5, 64, 7.5);
        player.changeDimension(Level.NETHER, 0.5, 70, 0.5);
        player.die();
        ExampleHost.clickText("Respawn");
        // The drawn strings are passed as the failure message, so a failed check prints what the
        // screen showed.
        assertTrue(shown().contains("Nether Entry Portal: 5, 64, 7"), shown().toString());

        ExampleHost.clickText("World Spawn");
        ServerPlayer respawned = serverPlayer();
        // Picking World Spawn respawns the player as a new ServerPlayer object that is alive.
        assertTrue(respawned != player && respawned.isAlive());
        assertEquals(List.of("Blue Bed", "Red Bed"), bedNames(respawned));
        // On the respawned player the stored death dimension reads -1, while the bed list above
        // carried over unchanged.
        assertEquals(-1, respawned.getPersistentData().getCompound("RespawnPickerData").getInt("deathDim"));
    }

    @Test
    void j4PickingAnEntryRespawnsThere() throws Exception {
        ServerPlayer player = playerWithBeds(false);
        // Floors to block (-4, 64, -1), the position the Current Location line prints.
        player.setPos(-3.7, 64, -0.2);
        player.die();
        assertInstanceOf(DeathScreen.class, mc().screen);
        ExampleHost.clickText("Respawn");
        // Worked distances from (-4, -1): Red Bed at (10, 0) is 14 and 1 blocks off, about 14.04,
        // shown as 14m; Blue Bed at (-20, 5) is 16 and 6 off, about 17.09, shown as 17m.
        List<String> text = shown();
        assertTrue(text.contains("Current Location: -4, 64, -1"), text.toString());
        // By distance from the death block: World Spawn 4m, Red Bed 14m, Blue Bed 17m.
        assertEquals(List.of("World Spawn", "4m", "Red Bed", "14m", "Blue Bed", "17m"),
                text.stream().filter(s -> s.endsWith("m") || s.endsWith("Bed") || s.equals("World Spawn")).toList());

        // Picking respawns at once on the server, but the screen only closes on the next client
        // tick, hence the tick before the null check.
        ExampleHost.clickText("Blue Bed");
        assertTrue(mc().player.isAlive());
        assertEquals(BLUE, serverPlayer().blockPosition());
        mc().tick();
        assertNull(mc().screen);
    }

    @Test
    void j5RenamingABedFromTheListUpdatesServerAndScreen() throws Exception {
        ServerPlayer player = playerWithBeds(false);
        player.die();
        ExampleHost.clickText("Respawn");
        GuiGraphics g = ExampleHost.draw(0, 0);
        // The row is found by the index of its name among the drawn strings; skipping that many
        // texts relies on texts() listing the same strings in the same order, so the first "..."
        // after it is Red Bed's button.
        int redRow = g.strings().indexOf("Red Bed");
        GuiGraphics.Text dots = g.texts().stream().skip(redRow).filter(t -> t.text().equals("...")).findFirst().orElseThrow();
        mc().screen.mouseClicked(dots.x() + 1, dots.y() + 1, 0);
        ScreenRenameBed rename = assertInstanceOf(ScreenRenameBed.class, mc().screen);
        // Key 259 is pressed once per character of the current name to empty the field before
        // "Home" is typed.
        for (int i = 0; i < "Red Bed".length(); i++) rename.keyPressed(259, 0, 0);
        "Home".chars().forEach(c -> rename.charTyped((char) c, 0));
        // Key 257 submits; the rename screen then hands back to the list screen.
        rename.keyPressed(257, 0, 0);

        assertInstanceOf(ScreenRespawnLocations.class, mc().screen);
        assertTrue(shown().contains("Home"));
        // Index 1 is Red Bed because Blue Bed, slept in last, sits first.
        SpawnPoint bed = PlayerBedData.getBeds(player).get(1);
        assertEquals("Home", bed.getName());
        // The original name is kept next to the new one.
        assertEquals("Red Bed", bed.getOriginalName());
    }

    @Test
    void j6BedsCommandOpensManageScreenThatNeverPicks() throws Exception {
        ServerPlayer player = playerWithBeds(false);
        // Runs the command as this player through the server's dispatcher; the prefixed form takes
        // the leading slash.
        player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/beds");
        ScreenRespawnLocations screen = assertInstanceOf(ScreenRespawnLocations.class, mc().screen);
        List<String> text = shown();
        assertTrue(text.containsAll(List.of("Manage Bed Spawns", "World Spawn", "Blue Bed", "Red Bed")), text.toString());
        // Unlike the death flow, the manage screen pauses the game.
        assertTrue(screen.isPauseScreen());
        ExampleHost.clickText("World Spawn");
        // Clicking an entry here does not pick a spawn: the respawn point stays at the blue bed,
        // the last one slept in, and stays unforced.
        assertEquals(BLUE, player.getRespawnPosition());
        assertFalse(player.isRespawnForced());
    }

    @Test
    void j7ConfigScreenSavesSettingsAndClearsBeds() throws Exception {
        ServerPlayer player = playerWithBeds(true);
        // Same container that playerWithBeds already loaded with the minimap mods present.
        ModContainer container = ExampleHost.loadMod(true);
        try {
            mc().setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null));
            // A toggle saves on click, so the file is read straight after it without any Done.
            ExampleHost.clickText("In-World 3D Waypoints");
            assertTrue(Files.readString(CONFIG_FILE).contains("showWaypointsIn3DView = false"));
            ExampleHost.clickText("Colored Bed Names");
            // Clicking the slider's label near its left edge; the test only requires a value
            // strictly between 1 and 128 that was also written to the file.
            ExampleHost.clickText("Bed Limit");
            assertFalse(RespawnConfig.INSTANCE.showWaypointsIn3DView.get());
            assertFalse(RespawnConfig.INSTANCE.enableColoredBeds.get());
            int limit = RespawnConfig.INSTANCE.maxLocations.get();
            assertTrue(limit > 1 && limit < 128, "slider set " + limit);
            assertTrue(Files.readString(CONFIG_FILE).contains("maxLocations = " + limit));

            ExampleHost.clickText("Clear Beds");
            // Clearing asks for confirmation first; Yes clears the server list.
            ExampleHost.clickText("Yes");
            assertTrue(PlayerBedData.getBeds(player).isEmpty());
            // The client's list, which the minimap shows, holds only the world spawn.
            assertEquals(List.of("World Spawn"), XaeroMinimapSession.getCurrentSession().getWaypointsManager().getCurrentWorld()
                    .getCurrentSet().getList().stream().map(Waypoint::getName).toList());
            // After confirming, the config screen is shown again, and Done then closes it.
            assertInstanceOf(ScreenConfig.class, mc().screen);
            ExampleHost.clickText("Done");
            assertNull(mc().screen);
        } finally {
            // Restores the defaults and saves them so later tests, which share the static config
            // and file, start from 128 with both options on.
            RespawnConfig.INSTANCE.showWaypointsIn3DView.set(true);
            RespawnConfig.INSTANCE.enableColoredBeds.set(true);
            RespawnConfig.INSTANCE.maxLocations.set(128);
            RespawnConfig.SPEC.save();
        }
    }

    @Test
    void j8BrokenBedNearThePlayerIsRemovedOnTheServer() throws Exception {
        ServerPlayer player = playerWithBeds(false);
        ServerLevel level = player.serverLevel();
        // Both bed heads become air, then the blue bed's chunk is marked unloaded.
        level.setBlockAndUpdate(RED, Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(BLUE, Blocks.AIR.defaultBlockState());
        level.setChunkLoaded(BLUE, false);
        // Twenty client ticks give the periodic broken-bed check time to run.
        for (int i = 0; i < 20; i++) mc().tick();
        // The red bed is gone; the blue bed's chunk is not loaded, so it is kept.
        assertEquals(List.of("Blue Bed"), bedNames(player));
    }

    @Test
    void j9MinimapWaypointsFollowTheServerList() throws Exception {
        ServerPlayer player = playerWithBeds(true);
        // The minimap's current set for the current world, read after the login and sleeps have
        // synced it.
        WaypointSet set = XaeroMinimapSession.getCurrentSession().getWaypointsManager().getCurrentWorld().getCurrentSet();
        Waypoint spawn = set.getList().stream().filter(w -> w.getName().equals("World Spawn")).findFirst().orElseThrow();
        Waypoint blue = set.getList().stream().filter(w -> w.getName().equals("Blue Bed")).findFirst().orElseThrow();
        // The world spawn waypoint carries a sun symbol in yellow; bed waypoints carry a bed
        // symbol in the bed's colour.
        assertEquals("☀", spawn.getSymbol());
        assertEquals(WaypointColor.YELLOW, spawn.getWaypointColor());
        assertEquals("🛏", blue.getSymbol());
        assertEquals(WaypointColor.BLUE, blue.getWaypointColor());
        assertEquals(BLUE, new BlockPos(blue.getX(), blue.getY(), blue.getZ()));

        // A rename made on the server (auto-numbering) is followed, not sent back.
        ExampleHost.placeBed(player.serverLevel(), new BlockPos(3, 64, 9), Direction.NORTH, DyeColor.RED);
        // Sleeping in a second red bed makes the server rename the first one to Red Bed 01.
        player.startSleepInBed(new BlockPos(3, 64, 9));
        // Found by the first red bed's x and z, since its name has just changed.
        Waypoint red = set.getList().stream().filter(w -> w.getX() == RED.getX() && w.getZ() == RED.getZ()).findFirst().orElseThrow();
        assertEquals("Red Bed 01", red.getName());

        // A rename made in the minimap is sent to the server over the following ticks; index 1 is
        // Blue Bed, behind the new Red Bed 02.
        blue.setName("Base");
        for (int i = 0; i < 20; i++) mc().tick();
        assertEquals("Base", PlayerBedData.getBeds(player).get(1).getName());
        // The minimap's saved file, relative to the working directory, still contains the name
        // Blue Bed.
        assertTrue(Files.readString(Path.of("run/xaero/minimap/Singleplayer_New World/overworld.txt")).contains("Blue Bed"));
    }

    @Test
    void j10RespawnMapPicksABedAndRestoresTheUsersWaypoints() throws Exception {
        ServerPlayer player = playerWithBeds(true);
        WaypointSet set = XaeroMinimapSession.getCurrentSession().getWaypointsManager().getCurrentWorld().getCurrentSet();
        // A waypoint the mod did not add, so the check below shows the user's own waypoints come
        // back.
        Waypoint mine = new Waypoint(50, 64, 50, "My Base", "M", WaypointColor.GREEN);
        set.add(mine);
        // A copy taken now, because the live set changes while the map screen is open.
        List<Waypoint> before = List.copyOf(set.getList());
        Config config = WorldMap.INSTANCE.getConfigs().getClientConfigManager().getPrimaryConfigManager().getConfig();
        // Set to false first, so finding it true next proves the map screen switched it on.
        config.set(WorldMapPrimaryClientConfigOptions.ONLY_CURRENT_MAP_WAYPOINTS, false);

        player.die();
        ExampleHost.clickText("Respawn");
        assertInstanceOf(ScreenRespawnMap.class, mc().screen);
        assertTrue(config.get(WorldMapPrimaryClientConfigOptions.ONLY_CURRENT_MAP_WAYPOINTS));
        // Sidebar lines begin with formatting codes, which tells them apart from the other drawn
        // text.
        List<String> sidebar = shown().stream().filter(s -> s.startsWith("§")).toList();
        assertEquals(List.of("§f§lSPAWN POINTS", "§e☀ World Spawn", "§c🛏 Red Bed", "§9🛏 Blue Bed"), sidebar);

        // The map is centred on the first bed, Red Bed (10, 0), one block a pixel: click Blue Bed's marker.
        int markerX = mc().screen.width / 2 + BLUE.getX() - RED.getX(), markerY = mc().screen.height / 2 + BLUE.getZ() - RED.getZ();
        // A frame is drawn with the mouse on the marker before clicking, as clickText also does.
        ExampleHost.draw(markerX, markerY);
        mc().screen.mouseClicked(markerX, markerY, 0);
        ExampleHost.clickText("Confirm Respawn");
        // The server has already moved the player, yet the screen stays open with its loading text
        // until the next tick.
        assertTrue(shown().contains("Loading Map..."));
        assertEquals(BLUE, serverPlayer().blockPosition());
        mc().tick();
        assertNull(mc().screen);
        // The user's waypoints are back, with the death waypoint the Respawn button had the minimap add.
        assertEquals(before, set.getList().subList(0, before.size()));
        assertEquals("gui.xaero_deathpoint", set.getList().get(before.size()).getName());
        // The option is back to the false value set before the death.
        assertFalse(config.get(WorldMapPrimaryClientConfigOptions.ONLY_CURRENT_MAP_WAYPOINTS));
    }

    @Test
    void j11MixinHandlersFromTheMixinConfigApply() throws Exception {
        playerWithBeds(true);
        String json;
        // The mixin config is read from the classpath, the same resource the game reads.
        try (InputStream in = getClass().getResourceAsStream("/respawn_selector.mixins.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Each handler class is the one that the config's "package" and "client" entries name.
        String pkg = json.replaceAll("(?s).*\"package\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        Map<String, Object> mixins = new HashMap<>();
        // Takes the "client" array's body, strips quotes and whitespace and splits on commas; each
        // name is then built with its no-argument constructor.
        for (String name : json.replaceAll("(?s).*\"client\"\\s*:\\s*\\[([^\\]]*)].*", "$1").replaceAll("[\"\\s]", "").split(",")) {
            mixins.put(name, Class.forName(pkg + "." + name).getDeclaredConstructor().newInstance());
        }

        Object division = mixins.get("MixinSupportXaeroMinimap");
        Method onDivision = division.getClass().getDeclaredMethod("onGetDimensionDivision", xaero.map.world.MapWorld.class,
                net.minecraft.core.Registry.class, xaero.common.minimap.waypoints.WaypointsManager.class, String.class,
                net.minecraft.resources.ResourceKey.class, CallbackInfoReturnable.class);
        onDivision.setAccessible(true);
        mc().player.setPos(0, 64, 0);
        serverPlayer().die();
        // The division handler is checked while the respawn screen is open, after this death.
        ExampleHost.clickText("Respawn");
        // The callback starts with the Nether's usual division of 8.0 as its return value and is
        // cancellable.
        CallbackInfoReturnable<Double> cir = new CallbackInfoReturnable<>("getDimensionDivision", true, 8.0);
        onDivision.invoke(division, null, null, null, null, Level.NETHER, cir);
        // With the respawn screen open, the handler replaces that 8.0 with 1.0.
        assertEquals(1.0, cir.getReturnValue());

        Object renderer = mixins.get("MixinWaypointWorldRenderer");
        // The render handler is taken as the first method the class declares.
        Method onRender = renderer.getClass().getDeclaredMethods()[0];
        onRender.setAccessible(true);
        // With 3D waypoints off, an in-world bed waypoint must report false, so it is not
        // rendered.
        RespawnConfig.INSTANCE.showWaypointsIn3DView.set(false);
        try {
            CallbackInfoReturnable<Boolean> render = new CallbackInfoReturnable<>("renderElement", true, true);
            onRender.invoke(renderer, new Waypoint(1, 2, 3, "Red Bed", "🛏", WaypointColor.RED), false, false, 1.0, 0f, 0.0, 0.0,
                    new MinimapElementRenderInfo(MinimapElementRenderLocation.IN_WORLD), null, null, render);
            assertFalse(render.getReturnValue());
        } finally {
            // Turned back on so other tests see the default.
            RespawnConfig.INSTANCE.showWaypointsIn3DView.set(true);
        }
    }
}
