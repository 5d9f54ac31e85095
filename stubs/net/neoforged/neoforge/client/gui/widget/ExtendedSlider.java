// Stand-in for NeoForge's ExtendedSlider: a whole-number value between min and max, set by a click.
package net.neoforged.neoforge.client.gui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class ExtendedSlider extends AbstractWidget {
    private final Component prefix, suffix;
    private final double minValue, maxValue;
    private double value;

    public ExtendedSlider(int x, int y, int width, int height, Component prefix, Component suffix,
                          double minValue, double maxValue, double currentValue, boolean drawString) {
        super(x, y, width, height, Component.empty());
        this.prefix = prefix;
        this.suffix = suffix;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.value = snap(currentValue);
    }

    private double snap(double v) { return Math.round(Math.max(minValue, Math.min(maxValue, v))); }

    public int getValueInt() { return (int) value; }

    /** Keeps the value within min and max, then lets the owner apply it. */
    public void setValue(double v) {
        double next = snap(v);
        if (next == value) return;
        value = next;
        applyValue();
    }

    protected void applyValue() {}

    /** A click sets the value at the mouse's place along the slider. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        // Only clicks move it here; NeoForge's slider also follows drags and arrow keys.
        setValue(minValue + (mouseX - getX()) / (width - 1) * (maxValue - minValue));
    }

    @Override
    public Component getMessage() {
        return Component.literal(prefix.getString() + getValueInt() + suffix.getString());
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFF);
    }
}
