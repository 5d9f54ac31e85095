/*
 * Client settings screen laid out as one centred column of five 220 px rows, 26 px apart, starting
 * 60 px above the middle. Each toggle and the slider write straight into RespawnConfig and save
 * the spec on every change, so there is no apply or cancel step. Clear Beds goes through a
 * ConfirmScreen before asking the server to wipe the saved beds. Done and closing both return to
 * the screen that opened this one.
 */
package com.milevio.respawnselector.client.gui;

import com.milevio.respawnselector.RespawnConfig;
import com.milevio.respawnselector.net.packet.C2SClearBeds;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.gui.widget.ExtendedSlider;
import net.neoforged.neoforge.network.PacketDistributor;

import org.apache.logging.log4j.LogManager;

@OnlyIn(Dist.CLIENT)
public class ScreenConfig extends Screen {

    private final Screen parent;

    public ScreenConfig(Screen parent) {
        super(Component.literal("Respawn Selector Configuration"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();

        int buttonWidth = 220;
        int buttonHeight = 20;
        int startX = (this.width - buttonWidth) / 2;
        int startY = (this.height / 2) - 60;
        int gap = 26;

        // Each toggle starts from the stored value, and its callback stores the new value and
        // saves at once.
        CycleButton<Boolean> toggle3d = CycleButton.onOffBuilder(RespawnConfig.INSTANCE.showWaypointsIn3DView.get())
                .create(startX, startY, buttonWidth, buttonHeight, Component.literal("In-World 3D Waypoints"), (btn, val) -> {
                    RespawnConfig.INSTANCE.showWaypointsIn3DView.set(val);
                    RespawnConfig.SPEC.save();
                });
        addRenderableWidget(toggle3d);

        CycleButton<Boolean> toggleColoredBeds = CycleButton.onOffBuilder(RespawnConfig.INSTANCE.enableColoredBeds.get())
                .create(startX, startY + gap, buttonWidth, buttonHeight, Component.literal("Colored Bed Names"), (btn, val) -> {
                    RespawnConfig.INSTANCE.enableColoredBeds.set(val);
                    RespawnConfig.SPEC.save();
                });
        addRenderableWidget(toggleColoredBeds);

        // Integer slider from 1 to 256 that starts at the stored limit. applyValue runs as the
        // value changes, so each step is written to disk.
        ExtendedSlider maxLocationsSlider = new ExtendedSlider(
                startX, startY + gap * 2, buttonWidth, buttonHeight,
                Component.literal("Bed Limit: "), Component.empty(),
                1.0, 256.0, RespawnConfig.INSTANCE.maxLocations.get(), true) {
            @Override
            protected void applyValue() {
                RespawnConfig.INSTANCE.maxLocations.set(this.getValueInt());
                RespawnConfig.SPEC.save();
            }
        };
        addRenderableWidget(maxLocationsSlider);

        addRenderableWidget(Button.builder(Component.literal("Clear Beds"), btn -> {
            // The confirm screen replaces this one, and its callback comes back to this screen
            // whether or not the user confirmed.
            this.minecraft.setScreen(new ConfirmScreen(
                confirmed -> {
                    if (confirmed) {
                        // Only a confirmed choice sends the packet. An exception while sending is
                        // logged, so the screen still switches back.
                        try {
                            PacketDistributor.sendToServer(new C2SClearBeds());
                        } catch (Exception e) {
                            LogManager.getLogger().error("Failed to send C2SClearBeds packet", e);
                        }
                    }
                    this.minecraft.setScreen(this);
                },
                Component.literal("Clear Saved Beds?"),
                Component.literal("This will delete all your registered bed respawn points. This cannot be undone!")
            ));
        }).bounds(startX, startY + gap * 3, buttonWidth, buttonHeight).build());

        // Done goes through onClose, which restores the parent screen instead of closing to the
        // game.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, btn -> onClose())
                .bounds(startX, startY + gap * 4, buttonWidth, buttonHeight).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // The title is drawn after super.render so it sits on top of the background and widgets.
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(parent);
    }
}
