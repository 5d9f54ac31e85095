// Stand-in for Minecraft's Entity: a position in a level, a tick count and NeoForge's persistent data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public int tickCount;
    private Level level;
    private double x, y, z;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(Level level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    public Level level() { return level; }

    protected void setLevel(Level level) { this.level = level; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    /**
     * Always true here; Minecraft's Entity counts as alive until removed.
     */
    public boolean isAlive() { return true; }

    /** NeoForge's per-entity data that mods may write. */
    public CompoundTag getPersistentData() { return persistentData; }
}
