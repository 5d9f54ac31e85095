/*
 * A button that draws its own label: a name, plus an optional grey distance text aligned to the
 * right. The base button gets an empty message, so super only paints the background and the text
 * here is drawn on top of it.
 */
package com.milevio.respawnselector.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BedEntryButton extends Button {

    private final String name;
    private final String distStr;

    public BedEntryButton(int x, int y, int w, int h, String name, String distStr, OnPress onPress) {
        super(x, y, w, h, Component.empty(), onPress, DEFAULT_NARRATION);
        this.name = name;
        this.distStr = distStr;
    }

    @Override
    public void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        super.renderWidget(g, mx, my, pt);

        Font font = Minecraft.getInstance().font;
        int textY = this.getY() + (this.height - 8) / 2;
        int btnClr = this.active ? 0xFFFFFF : 0xAAAAAA;

        // With a distance, for example width 194 and a 24 px distance text, distX is x + 164 and
        // nameArea is 160, so the name is cut to 160 px and centred in that space. Without a
        // distance, the full name is centred over the whole width and is never cut.
        if (distStr != null && !distStr.isEmpty()) {
            int distPx = font.width(distStr);
            int distX = this.getX() + this.width - distPx - 6;

            int nameArea = distX - this.getX() - 4;
            String dn = font.plainSubstrByWidth(name, nameArea);
            int nameX = this.getX() + 4 + (nameArea - font.width(dn)) / 2;

            g.drawString(font, dn, nameX, textY, btnClr, false);
            g.drawString(font, distStr, distX, textY, 0xAAAAAA, false);
        } else {
            int nameX = this.getX() + (this.width - font.width(name)) / 2;
            g.drawString(font, name, nameX, textY, btnClr, false);
        }
    }
}
