// Stand-in for Minecraft's Player: a living entity that can be shown messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {

    protected Player(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /** Shows the message above the hotbar when overlay is true, else in chat. */
    public abstract void displayClientMessage(Component message, boolean overlay);
}
