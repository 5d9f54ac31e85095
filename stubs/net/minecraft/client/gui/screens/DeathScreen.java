// Stand-in for Minecraft's DeathScreen: "You Died!" and a Respawn button that asks the server to respawn.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {

    public DeathScreen(Component causeOfDeath, boolean hardcore) {
        // The cause and the hardcore flag are ignored here. Minecraft shows the cause and a
        // hardcore title.
        super(Component.literal("You Died!"));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("deathScreen.respawn"), b -> minecraft.player.respawn())
                .bounds(width / 2 - 100, height / 4 + 72, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(font, title, width / 2, 30, 0xFFFFFF);
        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() { return false; }
}
