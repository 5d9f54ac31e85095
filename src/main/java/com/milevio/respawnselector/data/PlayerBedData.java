package com.milevio.respawnselector.data;

import com.milevio.respawnselector.RespawnConfig;
import com.milevio.respawnselector.api.util.SpawnPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;

/**
 * Stores the list of bed spawn points a player has slept in.
 *
 * Data is kept under the {@code RespawnPickerData} key inside the player's persistent data and is
 * copied to the new player entity via the {@code Clone} event.
 */
public final class PlayerBedData {

    private static final String ROOT_KEY  = "RespawnPickerData";
    private static final String BEDS_KEY  = "beds";
    /** Key for the player's custom in-game name for the world-spawn point. */
    private static final String WORLD_SPAWN_KEY = "worldSpawnName";
    private static final int MAX_BEDS     = 256;

    private PlayerBedData() {}

    /**
     * Returns the player's custom name for the world-spawn point, or {@code "World Spawn"} if
     * they have not renamed it.
     */
    public static String getWorldSpawnName(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.contains(ROOT_KEY, Tag.TAG_COMPOUND)) return "World Spawn";
        CompoundTag data = root.getCompound(ROOT_KEY);
        String name = data.getString(WORLD_SPAWN_KEY);
        return (name == null || name.isBlank()) ? "World Spawn" : name;
    }

    /**
     * Renames the world-spawn entry.  Empty or blank names are rejected.
     */
    public static void renameWorldSpawn(Player player, String newName) {
        if (newName == null || newName.isBlank()) return;
        CompoundTag root = player.getPersistentData();
        CompoundTag data = root.contains(ROOT_KEY, Tag.TAG_COMPOUND)
                ? root.getCompound(ROOT_KEY) : new CompoundTag();
        data.putString(WORLD_SPAWN_KEY, newName.trim());
        root.put(ROOT_KEY, data);
    }

    // ─── Read ─────────────────────────────────────────────────────────────────

    /** Rebuilds the in-memory {@link SpawnPoint} list from the player's persistent NBT tag. */
    public static List<SpawnPoint> getBeds(Player player) {
        // Entries are stored newest first, so capping at maxLocations keeps the most recently used
        // beds and drops the oldest.
        ListTag list = getList(player);
        // A limit of zero or less yields an empty list.
        int limit = RespawnConfig.INSTANCE.maxLocations.get();
        int size = Math.min(list.size(), limit);
        List<SpawnPoint> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            SpawnPoint p = new SpawnPoint();
            p.deserializeNBT(list.getCompound(i));
            result.add(p);
        }
        return result;
    }

    // ─── Write ────────────────────────────────────────────────────────────────

    /**
     * Saves a new bed location to the player's persistent NBT data.
     *
     * <p>The caller supplies a base name (without the auto-numbered suffix).
     * If another bed with the same name exists, this method auto-numbers it: the old bed is
     * renamed to {@code baseName + " 01"} and the new bed is called {@code baseName + " 02"},
     * then {@code " 03"}, …
     *
     * <p>If the bed is already saved (matching position and dimension), that entry is
     * moved to the front of the list by rebuilding the list. If a new bed is added while the
     * list is full, the oldest entry is evicted.
     *
     * @return {@code true} if a new entry was added; {@code false} if an existing entry was
     *         only moved to the front (bed already in the list).
     */
    public static boolean addBed(Player player, BlockPos pos, int dim, String baseName) {
        ListTag list = getList(player);

        // ── Check if bed is already saved at this exact position ─────────────
        CompoundTag duplicate = null;
        // A bed is the same entry only when x, y, z and the dimension id all match; the name plays
        // no part.
        int dupIdx = -1;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompound(i);
            if (e.getInt("x") == pos.getX()
                    && e.getInt("y") == pos.getY()
                    && e.getInt("z") == pos.getZ()
                    && e.getInt("dim") == dim) {
                duplicate = e;
                dupIdx = i;
                break;
            }
        }

        if (duplicate != null) {
            // Duplicate path: move existing entry to front via full list rebuild.
            ListTag newList = new ListTag();
            // The matched entry keeps its stored name and originalName, so a custom rename
            // survives sleeping in the bed again.
            newList.add(duplicate.copy());
            for (int i = 0; i < list.size(); i++) {
                if (i != dupIdx) {
                    // Each entry is copied so the new list shares no tags with the old one that is
                    // being replaced.
                    newList.add(list.get(i).copy());
                }
            }
            saveList(player, newList);
            // This path never evicts, because the list length does not change.
            return false;
        }

        // ── Auto-numbering collision check ───────────────────────────────────
        int maxSuffix = 0;
        // hasBase means an entry still carries the bare name, such as "Red Bed" with no number.
        boolean hasBase = false;
        for (int i = 0; i < list.size(); i++) {
            String existingName = list.getCompound(i).getString("name");
            if (existingName.equals(baseName)) {
                hasBase = true;
            } else if (existingName.startsWith(baseName + " ")) {
                try {
                    // The text after "base " must parse as an integer, so "Red Bed 03" counts as
                    // 3; names like "Red Bed Two" are skipped.
                    int suffix = Integer.parseInt(existingName.substring(baseName.length() + 1).trim());
                    if (suffix > maxSuffix) maxSuffix = suffix;
                } catch (NumberFormatException ignored) {
                }
            }
        }

        String finalName;
        // Nothing is numbered until a second bed of the same base name turns up.
        if (!hasBase && maxSuffix == 0) {
            // No collision
            finalName = baseName;
        } else {
            // Collision: new bed gets baseName + " NN"
            if (hasBase) {
                // Rename the old base-name entry to " 01"
                for (int i = 0; i < list.size(); i++) {
                    CompoundTag e = list.getCompound(i);
                    if (e.getString("name").equals(baseName)) {
                        CompoundTag updated = e.copy();
                        updated.putString("name", baseName + " 01");
                        // The old bare entry becomes " 01" at its current position; together with
                        // the floor on maxSuffix below, the new bed starts at " 02" or higher.
                        list.set(i, updated);
                        break;
                    }
                }
                // Forces the next suffix to be at least 2, so the renamed " 01" is never reused.
                if (maxSuffix < 1) maxSuffix = 1;
            }
            int nextSuffix = maxSuffix + 1;
            // For example, with "Red Bed" and "Red Bed 04" already saved, the old entry becomes
            // "Red Bed 01" and the new one "Red Bed 05"; %02d only pads, so 100 stays "100".
            finalName = baseName + " " + String.format("%02d", nextSuffix);
        }

        // ── Rebuild list with new entry at front ─────────────────────────────
        CompoundTag entry = makeEntry(pos, dim, finalName);
        ListTag newList = new ListTag();
        newList.add(entry);

        // The new entry is added first, so older entries at the tail are the ones dropped when the
        // list is at the limit.
        int limit = RespawnConfig.INSTANCE.maxLocations.get();
        // With a limit of 3 and entries A, B, C, adding N gives N, A, B, and C is discarded.
        for (int i = 0; i < list.size() && newList.size() < limit; i++) {
            newList.add(list.get(i));
        }

        saveList(player, newList);
        return true;
    }

    /**
     * Renames a saved bed entry in NBT, preserving the {@code originalName} key.
     *
     * @param player the player
     * @param idx    index into the NBT list
     * @param newName the user-chosen name (must be non-empty after trim)
     * @return {@code true} if the rename was applied
     */
    public static boolean renameBed(Player player, int idx, String newName) {
        ListTag list = getList(player);
        // An out-of-range index changes nothing and returns false.
        if (idx < 0 || idx >= list.size()) return false;

        CompoundTag bed = list.getCompound(idx).copy();
        // originalName is set only once, so later renames keep the very first name.
        if (!bed.contains("originalName")) {
            bed.putString("originalName", bed.getString("name"));
        }
        // A name that is blank or null is not rejected here; any check has to happen in the
        // caller.
        bed.putString("name", newName.trim());
        list.set(idx, bed);
        saveList(player, list);
        return true;
    }

    /**
     * Removes dead entries then returns the surviving list.
     *
     * @param bedExistsChecker tells us whether a bed exists at a position
     */
    public static List<SpawnPoint> getBedsAfterCleanup(
            Player player,
            BiFunction<BlockPos, Integer, Boolean> bedExistsChecker) {

        ListTag list = getList(player);
        ListTag cleaned = new ListTag();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompound(i);
            BlockPos pos = new BlockPos(e.getInt("x"), e.getInt("y"), e.getInt("z"));
            int dim = e.getInt("dim");
            // Only an explicit TRUE keeps the entry; a null or false result from the checker
            // removes it.
            if (Boolean.TRUE.equals(bedExistsChecker.apply(pos, dim))) {
                cleaned.add(e);
            }
        }
        // The pruned list is always written back, even when nothing was removed, and it is not
        // trimmed to the limit here.
        saveList(player, cleaned);

        int limit = RespawnConfig.INSTANCE.maxLocations.get();
        int size = Math.min(cleaned.size(), limit);
        List<SpawnPoint> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            SpawnPoint p = new SpawnPoint();
            p.deserializeNBT(cleaned.getCompound(i));
            result.add(p);
        }
        return result;
    }

    /** Builds an NBT compound for a single bed entry. */
    private static CompoundTag makeEntry(BlockPos pos, int dim, String name) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());
        tag.putInt("dim", dim);
        tag.putString("name", name);
        tag.putString("originalName", name);
        tag.putBoolean("renameable", true);
        return tag;
    }

    /**
     * Removes the bed entry that matches {@code pos} + {@code dim} from NBT.
     *
     * @return {@code true} if an entry was removed.
     */
    public static boolean removeBed(Player player, BlockPos pos, int dim) {
        ListTag list = getList(player);
        ListTag newList = new ListTag();
        boolean removed = false;

        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompound(i);
            if (e.getInt("x") == pos.getX()
                    && e.getInt("y") == pos.getY()
                    && e.getInt("z") == pos.getZ()
                    && e.getInt("dim") == dim) {
                removed = true;
            } else {
                newList.add(e);
            }
        }

        // The data is written only when a match was found, so a miss leaves the NBT untouched.
        if (removed) saveList(player, newList);
        return removed;
    }

    /**
     * Clears all saved bed locations from the player's NBT data.
     */
    public static void clearBeds(Player player) {
        saveList(player, new ListTag());
    }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    private static ListTag getList(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.contains(ROOT_KEY, Tag.TAG_COMPOUND)) return new ListTag();
        CompoundTag data = root.getCompound(ROOT_KEY);
        // A missing beds key gives a fresh empty list that is not attached to the player; callers
        // must call saveList to keep any change.
        if (!data.contains(BEDS_KEY)) return new ListTag();
        // getList returns only compound elements, so a list of any other tag type reads as empty.
        return data.getList(BEDS_KEY, Tag.TAG_COMPOUND);
    }

    private static void saveList(Player player, ListTag list) {
        CompoundTag root = player.getPersistentData();
        // The root compound is created on first write, so the world-spawn name and death data
        // under the same key are kept.
        CompoundTag data = root.contains(ROOT_KEY, Tag.TAG_COMPOUND)
                ? root.getCompound(ROOT_KEY) : new CompoundTag();
        data.put(BEDS_KEY, list);
        root.put(ROOT_KEY, data);
    }
}
