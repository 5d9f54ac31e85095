/*
 * Text-entry screen that renames one bed; it is opened from the respawn list. It carries two
 * indices: bedIndex goes to the server in C2SRenameSpawn, and allIdx points into the list screen's
 * own points so its copy of the name is updated locally. Confirming or cancelling, by button or by
 * key, both end by returning to the previous screen.
 */
package com.milevio.respawnselector.client.gui;

import com.milevio.respawnselector.net.packet.C2SRenameSpawn;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

@OnlyIn(Dist.CLIENT)
public class ScreenRenameBed extends Screen {

    private final Screen previous;
    private final int bedIndex;
    private final int allIdx;
    private final String currentName;
    private EditBox nameField;

    public ScreenRenameBed(ScreenRespawnLocations previous, int bedIndex, int allIdx, String currentName) {
        super(Component.literal("Rename Bed"));
        this.previous = previous;
        this.bedIndex = bedIndex;
        this.allIdx = allIdx;
        this.currentName = currentName;
    }

    @Override
    protected void init() {
        super.init();
        int cx = width / 2;
        int cy = height / 2;

        nameField = new EditBox(font, cx - 100, cy - 30, 200, 20, Component.empty());
        // Names are capped at 32 characters, and the field starts filled with the current name and
        // focused for typing.
        nameField.setMaxLength(32);
        nameField.setValue(currentName);
        nameField.setFocused(true);
        addRenderableWidget(nameField);
        setInitialFocus(nameField);

        addRenderableWidget(Button.builder(Component.literal("Confirm"), btn -> confirm())
                .pos(cx - 101, cy - 4).size(98, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Cancel"), btn -> goBack())
                .pos(cx + 3, cy - 4).size(98, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        renderBackground(g, mx, my, pt);
        g.drawCenteredString(font, "Rename Bed", width / 2, height / 2 - 60, 0xFFFFFF);
        g.drawCenteredString(font, "Enter new name:", width / 2, height / 2 - 46, 0xAAAAAA);
        super.render(g, mx, my, pt);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Two key codes confirm and one goes back, and each consumes the press. Any other key
        // falls through to the base handling, so typing into the field still works.
        if (key == 257 || key == 335) { confirm(); return true; }
        if (key == 256) { goBack(); return true; }
        return super.keyPressed(key, scan, mods);
    }

    private void confirm() {
        // Leading and trailing spaces are dropped. A blank result sends nothing and leaves the
        // name unchanged, but the screen still returns to the previous one.
        String name = nameField.getValue().trim();
        if (!name.isEmpty()) {
            PacketDistributor.sendToServer(new C2SRenameSpawn(bedIndex, name));
            // The local copy is updated only when the previous screen is the respawn list, which
            // the constructor already requires.
            if (previous instanceof ScreenRespawnLocations parentScreen) {
                parentScreen.updateBedName(allIdx, name);
            }
        }
        goBack();
    }

    private void goBack() { if (minecraft != null) minecraft.setScreen(previous); }

    @Override
    public boolean isPauseScreen() { return false; }
}
