/*
 * Paged, searchable list of respawn points, used either to pick where to respawn or, in
 * manage-only mode, only to rename beds. The constructor trims the points to the configured limit.
 * applyFilter builds the FilteredEntry rows that match the search text and, when picking, orders
 * them by distance. buildPage then rebuilds every widget for the current page. Searches, page
 * buttons and renames re-run this chain, and in picking mode the screen closes itself once the
 * player is alive.
 */
package com.milevio.respawnselector.client.gui;

import com.milevio.respawnselector.RespawnConfig;
import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.net.packet.C2SPickSpawn;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

@OnlyIn(Dist.CLIENT)
public class ScreenRespawnLocations extends Screen {

    private static final int PANEL_W = 220;
    private static final int BTN_H = 20;
    private static final int BTN_GAP = 2;
    private static final int ENTRIES_PER_PAGE = 5;
    private static final int DOT_W = 24;
    private static final int SEARCH_H = 20;

    private final List<SpawnPoint> allPoints;
    private final int deathX, deathY, deathZ, deathDim;
    private final boolean manageOnly;

    private final List<FilteredEntry> filtered = new ArrayList<>();
    private int pageOffset = 0;

    private String currentQuery = "";
    private EditBox searchBox;

    public ScreenRespawnLocations(List<SpawnPoint> points, int deathX, int deathY, int deathZ, int deathDim) {
        this(points, deathX, deathY, deathZ, deathDim, false);
    }

    public ScreenRespawnLocations(List<SpawnPoint> points, int deathX, int deathY, int deathZ, int deathDim, boolean manageOnly) {
        super(Component.literal(manageOnly ? "Manage Bed Spawns" : "Choose Respawn Location"));
        List<SpawnPoint> limitedPoints = new ArrayList<>();
        int limit = RespawnConfig.INSTANCE.maxLocations.get();
        // The first point is always kept and does not count against the limit. For example, a
        // limit of 3 with 10 points keeps entries 0 to 3.
        if (!points.isEmpty()) {
            limitedPoints.add(points.get(0));
            for (int i = 1, count = 0; i < points.size() && count < limit; i++, count++) {
                limitedPoints.add(points.get(i));
            }
        }
        this.allPoints = limitedPoints;
        this.deathX = deathX;
        this.deathY = deathY;
        this.deathZ = deathZ;
        this.deathDim = deathDim;
        this.manageOnly = manageOnly;
    }

    /**
     * The rename screen calls this with an index into allPoints, and out-of-range indices are
     * ignored. Filtering and the page are redone so the new name is both searchable and drawn.
     */
    public void updateBedName(int allIdx, String newName) {
        if (allIdx >= 0 && allIdx < allPoints.size()) {
            allPoints.get(allIdx).setName(newName);
            applyFilter(currentQuery);
            buildPage();
        }
    }

    /**
     * One visible row. allIdx is the position in allPoints, and bedIdx is one less because
     * position 0 is the point kept apart from the limit, so that point maps to -1.
     */
    private static class FilteredEntry {
        final SpawnPoint point;
        final int allIdx;
        final int bedIdx;
        FilteredEntry(SpawnPoint p, int allIdx, int bedIdx) { this.point = p; this.allIdx = allIdx; this.bedIdx = bedIdx; }
    }

    @Override
    protected void init() {
        super.init();
        applyFilter(currentQuery);
        buildPage();
    }

    private void applyFilter(String query) {
        filtered.clear();
        // Matching is a case-insensitive substring search on the name. An empty or all-space query
        // keeps every point.
        String q = query.toLowerCase().trim();
        for (int i = 0; i < allPoints.size(); i++) {
            SpawnPoint p = allPoints.get(i);
            if (q.isEmpty() || p.getName().toLowerCase().contains(q)) {
                int bedIdx = i - 1;
                filtered.add(new FilteredEntry(p, i, bedIdx));
            }
        }

        if (!manageOnly) {
            // A point in dimension 0 gets a distance only when the death dimension is -1, 0 or 1.
            // Those points come first, nearest first, and the rest keep their list order. For
            // example, distances 300 and 40 sort as 40, 300, followed by the other points in
            // allIdx order. The manage-only list is not sorted.
            filtered.sort((a, b) -> {
                boolean aHasDist = a.point.getDimension() == 0 && (deathDim == 0 || deathDim == -1 || deathDim == 1);
                boolean bHasDist = b.point.getDimension() == 0 && (deathDim == 0 || deathDim == -1 || deathDim == 1);

                if (aHasDist && bHasDist) {
                    return Integer.compare(a.point.distanceTo(deathX, deathY, deathZ), b.point.distanceTo(deathX, deathY, deathZ));
                }

                if (aHasDist) return -1;
                if (bHasDist) return 1;

                return Integer.compare(a.allIdx, b.allIdx);
            });
        }
    }

    private void buildPage() {
        clearWidgets();
        int cx = width / 2;
        int panelL = cx - PANEL_W / 2;
        int topY = 58;

        // Each rebuild replaces the search box. The saved query is set before the responder is
        // attached, so restoring it does not fire the responder and rebuild again.
        searchBox = new EditBox(font, panelL, topY, PANEL_W, SEARCH_H, Component.empty());
        searchBox.setMaxLength(64);
        searchBox.setValue(currentQuery);
        searchBox.setHint(Component.literal("Search..."));
        searchBox.setResponder(text -> {
            currentQuery = text;
            applyFilter(text);
            // A new search always starts on the first page, because the old page may lie past the
            // end of a shorter list.
            pageOffset = 0;
            buildPage();
        });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);

        int entryTop = topY + SEARCH_H + 4;
        // For example, page 2 with 12 matches gives start 10 and end 12, so two rows are shown.
        int start = pageOffset * ENTRIES_PER_PAGE;
        int end = Math.min(start + ENTRIES_PER_PAGE, filtered.size());

        for (int i = start; i < end; i++) {
            FilteredEntry fe = filtered.get(i);
            SpawnPoint p = fe.point;
            int rowY = entryTop + (i - start) * (BTN_H + BTN_GAP);
            String distStr = "";

            boolean hasDist = p.getDimension() == 0 && (deathDim == 0 || deathDim == -1 || deathDim == 1);

            // The distance label uses the same dimension test as the sort. It stays empty when
            // managing, which makes the button centre the name.
            if (!manageOnly && hasDist) {
                int meters = p.distanceTo(deathX, deathY, deathZ);
                distStr = meters + "m";
            }

            int mainW = PANEL_W - DOT_W - 2;

            final int pickIdx = fe.allIdx;
            final String curName = p.getName();

            BedEntryButton mainBtn = new BedEntryButton(panelL, rowY, mainW, BTN_H, p.getName(), distStr,
                    btn -> {
                        if (!manageOnly) {
                            PacketDistributor.sendToServer(new C2SPickSpawn(pickIdx));
                        }
                    });
            // Managing disables the main button as well as skipping the send, so only the rename
            // button can be used.
            if (manageOnly) {
                mainBtn.active = false;
            }
            addRenderableWidget(mainBtn);

            addRenderableWidget(Button.builder(Component.literal("..."), btn -> {
                assert minecraft != null;
                minecraft.setScreen(new ScreenRenameBed(this, fe.bedIdx, fe.allIdx, curName));
            }).pos(panelL + mainW + 2, rowY).size(DOT_W, BTN_H).build());
        }

        // The nav row is placed as if the page were full, so it stays put when the last page is
        // short.
        int navY = entryTop + ENTRIES_PER_PAGE * (BTN_H + BTN_GAP) + 6;
        int halfW = (PANEL_W - 4) / 2;
        Button btnPrev = Button.builder(Component.literal("< Previous"), btn -> { pageOffset--; buildPage(); })
                .pos(panelL, navY).size(halfW, BTN_H).build();
        btnPrev.active = pageOffset > 0;
        addRenderableWidget(btnPrev);

        Button btnNext = Button.builder(Component.literal("Next >"), btn -> { pageOffset++; buildPage(); })
                .pos(panelL + halfW + 4, navY).size(halfW, BTN_H).build();
        // Next is enabled only while rows remain after this page, and Previous only after the
        // first page.
        btnNext.active = end < filtered.size();
        addRenderableWidget(btnNext);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        renderBackground(g, mx, my, pt);
        int cx = width / 2;

        g.drawCenteredString(font, this.title, cx, 10, 0xFFFFFF);

        if (manageOnly) {
            g.drawCenteredString(font, "Rename beds using the [...] button", cx, 22, 0xAAAAAA);
            g.drawCenteredString(font, "\u00a77(Bed selection disabled outside death screen)", cx, 36, 0x888888);
        } else {
            String locLabel;

            // The header shows the death coordinates with a label picked by dimension: -1 and 1
            // get their own wording, and any other value is shown as the current location.
            if (deathDim == -1) {
                locLabel = "Nether Entry Portal: " + deathX + ", " + deathY + ", " + deathZ;
            } else if (deathDim == 1) {
                locLabel = "End Entry Location: " + deathX + ", " + deathY + ", " + deathZ;
            } else {
                locLabel = "Current Location: " + deathX + ", " + deathY + ", " + deathZ;
            }

            g.drawCenteredString(font, locLabel, cx, 22, 0xFFFF55);
            g.drawCenteredString(font, "Select your destination:", cx, 36, 0xAAAAAA);
        }

        super.render(g, mx, my, pt);
    }

    @Override
    public boolean isPauseScreen() { return manageOnly; }

    @Override
    public void tick() {
        super.tick();
        // When picking, the screen closes as soon as the player is alive, for example after the
        // server has respawned them.
        if (!manageOnly && minecraft != null && minecraft.player != null && minecraft.player.isAlive()) {
            onClose();
        }
    }
}
