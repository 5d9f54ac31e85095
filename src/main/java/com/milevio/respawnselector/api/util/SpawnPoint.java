/*
 * Holds one respawn location: block coordinates, an int dimension code, a display name, a
 * renameable flag and the name it was created with. Identity is the position and dimension alone,
 * so equals and hashCode ignore names, and two points at the same block still match after a
 * rename. serializeNBT and deserializeNBT move every field through a CompoundTag and fill defaults
 * for keys that older tags lack. getDimensionKey maps the code through WorldHelper.
 */
package com.milevio.respawnselector.api.util;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class SpawnPoint {

    private int x, y, z, dimension;
    private String name;
    private boolean renameable;
    private String originalName;

    @SuppressWarnings("unused")
    public SpawnPoint() {
        this.name = "";
        this.renameable = false;
        this.originalName = "";
    }

    public SpawnPoint(BlockPos pos, int dimension, String name, boolean renameable) {
        this.x = pos.getX();
        this.y = pos.getY();
        this.z = pos.getZ();
        this.dimension = dimension;
        // A null name throws here; originalName starts out equal to it.
        this.name = Objects.requireNonNull(name);
        this.renameable = renameable;
        this.originalName = name;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int getDimension() {
        return dimension;
    }

    public String getName() {
        return name;
    }

    public boolean isRenameable() {
        return renameable;
    }

    public String getOriginalName() {
        // Falls back to the current name when the original is null or empty.
        return originalName != null && !originalName.isEmpty() ? originalName : name;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setName(String name) {
        // Null or blank names are ignored and the old name is kept; other names are stored
        // trimmed, so "  Home " becomes "Home".
        if (name != null && !name.isBlank()) {
            this.name = name.trim();
        }
    }

    public BlockPos getPosition() {
        return new BlockPos(x, y, z);
    }

    public boolean hasPosition() {
        // False only at exactly 0,0,0, which is the default of the empty constructor.
        return x != 0 || y != 0 || z != 0;
    }

    public ResourceKey<Level> getDimensionKey() {
        return WorldHelper.dimensionToKey(dimension);
    }

    public int distanceTo(int x, int y, int z) {
        // Differences are widened to long so squaring cannot overflow int. The root is truncated:
        // offsets 3,4,0 give 5 and offsets 1,1,0 give 1.
        long dx = this.x - x;
        long dy = this.y - y;
        long dz = this.z - z;
        return (int) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.putInt("x", x);
        nbt.putInt("y", y);
        nbt.putInt("z", z);
        nbt.putInt("dim", dimension);
        nbt.putString("name", name);
        nbt.putBoolean("renameable", renameable);
        // Writes the fallback-resolved original name, so a point with an empty original stores its
        // current name.
        nbt.putString("originalName", getOriginalName());
        return nbt;
    }

    public void deserializeNBT(CompoundTag nbt) {
        this.x = nbt.getInt("x");
        this.y = nbt.getInt("y");
        this.z = nbt.getInt("z");
        this.dimension = nbt.getInt("dim");
        this.name = nbt.getString("name");
        // A tag without the renameable key reads as renameable, and one without originalName takes
        // the loaded name.
        this.renameable = !nbt.contains("renameable") || nbt.getBoolean("renameable");
        this.originalName = nbt.contains("originalName") ? nbt.getString("originalName") : this.name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof SpawnPoint sp)
            return x == sp.x && y == sp.y && z == sp.z && dimension == sp.dimension;
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z, dimension);
    }
}
