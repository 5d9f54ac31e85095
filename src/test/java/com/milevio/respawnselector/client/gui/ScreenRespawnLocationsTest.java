/*
 * Drives ScreenRespawnLocations through the ExampleHost test host. Each test fills the shared
 * points list, opens the screen on it and reads back what the frame drew: either the point names
 * in drawing order, or whether a page button is active. Typed characters and button clicks reach
 * the screen through the host in the same way. The maxLocations setting lives in
 * RespawnConfig.INSTANCE and outlives a test, so it is put back after each one.
 */
package com.milevio.respawnselector.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milevio.respawnselector.RespawnConfig;
import com.milevio.respawnselector.api.util.SpawnPoint;

import java.util.ArrayList;
import java.util.List;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreenRespawnLocationsTest {
    /**
     * JUnit builds a new test instance per test method by default, so each test starts with an
     * empty list. point() appends to it, which makes call order the entry order, and the first
     * point added becomes entry 0.
     */
    private final List<SpawnPoint> points = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        ExampleHost.loadMod(false);
        ExampleHost.startGame();
    }

    @AfterEach
    void restore() {
        // Resets to 128 because entryZeroPlusLimitKept lowers the shared limit to 2, and later
        // tests would otherwise see only three entries.
        RespawnConfig.INSTANCE.maxLocations.set(128);
    }

    private void point(String name, int x, int dim) {
        // Every point sits at y 64, z 0, so x alone decides its distance from (0, 64, 0) within
        // one dimension.
        points.add(new SpawnPoint(new BlockPos(x, 64, 0), dim, name, true));
    }

    private ScreenRespawnLocations open(boolean manage) {
        // All tests pass the same 0, 64, 0, 0 arguments, so only the manage flag differs: true in
        // the management tests, false in the picking test.
        ScreenRespawnLocations screen = new ScreenRespawnLocations(points, 0, 64, 0, 0, manage);
        // Makes it the client's current screen, which ExampleHost.draw, clickText and active() all
        // act on.
        Minecraft.getInstance().setScreen(screen);
        return screen;
    }

    /** The point names the screen draws, top to bottom. */
    private List<String> shown() {
        List<String> names = points.stream().map(SpawnPoint::getName).toList();
        // Keeping only strings that are point names drops titles, labels and buttons but keeps the
        // drawing order. A name drawn twice would appear twice.
        return ExampleHost.draw(0, 0).strings().stream().filter(names::contains).toList();
    }

    private static boolean active(String label) {
        // Only the first child Button whose label matches exactly is read. If none matches,
        // orElseThrow fails the test with NoSuchElementException.
        return Minecraft.getInstance().screen.children().stream()
                .filter(w -> w instanceof Button b && b.getMessage().getString().equals(label))
                .map(w -> ((Button) w).active).findFirst().orElseThrow();
    }

    /** Entry 0 is always kept and does not count toward maxLocations. */
    @Test
    void entryZeroPlusLimitKept() {
        RespawnConfig.INSTANCE.maxLocations.set(2);
        point("World Spawn", 0, 0);
        point("Bed A", 1, 0);
        point("Bed B", 2, 0);
        point("Bed C", 3, 0);
        open(true);
        // With the limit at 2, four points show World Spawn plus Bed A and Bed B, and Bed C is
        // cut. So entry 0 sits outside the count of 2.
        assertEquals(List.of("World Spawn", "Bed A", "Bed B"), shown());
    }

    /** Search matches names ignoring case. */
    @Test
    void searchIgnoresCase() {
        point("World Spawn", 0, 0);
        point("Red Bed", 1, 0);
        point("Blue Bed", 2, 0);
        point("RED Tent", 3, 0);
        ScreenRespawnLocations screen = open(true);
        "rEd".chars().forEach(c -> screen.charTyped((char) c, 0));
        // Blue Bed and World Spawn contain no "red" in any case, so only the two red names stay,
        // in entry order.
        assertEquals(List.of("Red Bed", "RED Tent"), shown());
    }

    /** When picking, Overworld points are ordered by distance from the death; other dimensions follow. */
    @Test
    void orderedByDistance() {
        point("World Spawn", 100, 0);
        point("Nether Bed", 1, -1);
        point("Far Bed", 50, 0);
        point("Near Bed", -5, 0);
        open(false);
        // Overworld distances from x 0 are 5 for Near Bed, 50 for Far Bed and 100 for World Spawn,
        // giving that order. Nether Bed comes last even though its x of 1 is the nearest.
        assertEquals(List.of("Near Bed", "Far Bed", "World Spawn", "Nether Bed"), shown());
    }

    /** Previous is inactive on the first page and Next on the last; Next shows the rest. */
    @Test
    void pagesEnd() {
        // Seven beds with no separate world spawn, so Bed 1 is entry 0. The expected second page,
        // Bed 6 and Bed 7, implies five entries a page.
        for (int i = 1; i <= 7; i++) point("Bed " + i, i, 0);
        open(true);
        assertFalse(active("< Previous"));
        assertTrue(active("Next >"));
        ExampleHost.clickText("Next >");
        assertEquals(List.of("Bed 6", "Bed 7"), shown());
        assertTrue(active("< Previous"));
        assertFalse(active("Next >"));
    }
}
