// Stand-in for Minecraft's CycleButton, on/off form: a click flips the value and calls back.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final Component label;
    private final OnValueChange<Boolean> onChange;
    /**
     * Always a boolean whatever T is, whereas Minecraft's CycleButton holds a T taken from its
     * list of values.
     */
    private boolean value;

    private CycleButton(int x, int y, int w, int h, Component label, boolean value, OnValueChange<Boolean> onChange) {
        super(x, y, w, h, label);
        this.label = label;
        this.value = value;
        this.onChange = onChange;
    }

    public static Builder onOffBuilder(boolean initial) { return new Builder(initial); }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(double mouseX, double mouseY) {
        value = !value;
        onChange.onValueChange((CycleButton<Boolean>) this, value);
    }

    @Override
    public Component getMessage() {
        return Component.literal(label.getString() + ": " + (value ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF).getString());
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFF);
    }

    public static class Builder {
        private final boolean initial;

        Builder(boolean initial) { this.initial = initial; }

        public CycleButton<Boolean> create(int x, int y, int w, int h, Component label, OnValueChange<Boolean> onChange) {
            return new CycleButton<>(x, y, w, h, label, initial, onChange);
        }
    }
}
