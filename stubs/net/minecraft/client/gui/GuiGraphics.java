// Stand-in for Minecraft's GuiGraphics: draws nothing, but keeps the text it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** One line of drawn text and where it starts. */
    public record Text(String text, int x, int y) {
    }

    private final List<Text> texts = new ArrayList<>();

    public List<Text> texts() { return texts; }

    /** The drawn text, one string a call, in drawing order. */
    public List<String> strings() { return texts.stream().map(Text::text).toList(); }

    public void fill(int x1, int y1, int x2, int y2, int color) {}

    /**
     * Clipping is ignored, so text outside a scissor box still counts as drawn.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {}

    public void disableScissor() {}

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y));
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }
}
