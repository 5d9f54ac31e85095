// Stand-in for Minecraft's CommonComponents: shared button labels.
package net.minecraft.network.chat;

/**
 * Only five labels here. Minecraft's class has more.
 */
public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");
    public static final Component GUI_YES = Component.translatable("gui.yes");
    public static final Component GUI_NO = Component.translatable("gui.no");
    public static final Component OPTION_ON = Component.translatable("options.on");
    public static final Component OPTION_OFF = Component.translatable("options.off");

    private CommonComponents() {}
}
