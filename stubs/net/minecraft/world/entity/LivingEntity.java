// Stand-in for Minecraft's LivingEntity: an entity that can die.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private boolean dead;

    protected LivingEntity(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected void setDead(boolean dead) { this.dead = dead; }

    @Override
    public boolean isAlive() { return !dead; }
}
