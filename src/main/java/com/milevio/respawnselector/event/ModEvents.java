package com.milevio.respawnselector.event;

import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.api.util.WorldHelper;
import com.milevio.respawnselector.data.PlayerBedData;
import com.milevio.respawnselector.net.SpawnListBuilder;
import com.milevio.respawnselector.net.packet.S2COpenBedManager;
import com.milevio.respawnselector.net.packet.S2CSyncSpawns;

import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Handles all server-side game events for the mod.
 *
 * <p><b>Death tracking</b> — records the position where the player died.</p>
 *
 * <p><b>Bed tracking</b> — via the {@link PlayerSetSpawnEvent}; dead beds are cleaned up
 * before a new bed is added.</p>
 */
public class ModEvents {

    /**
     * This must match PlayerBedData's root key, because death, portal and bed data all share this
     * one compound.
     */
    private static final String ROOT_KEY = "RespawnPickerData";
    public static final String DEATH_X_KEY   = "deathX";
    public static final String DEATH_Y_KEY   = "deathY";
    public static final String DEATH_Z_KEY   = "deathZ";
    public static final String DEATH_DIM_KEY = "deathDim";

    // ─── Death ────────────────────────────────────────────────────────────────

    /**
     * Records the player's position and dimension at the moment of death.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        // The HIGHEST priority records the position before lower-priority listeners can react to
        // the death.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        CompoundTag root = player.getPersistentData();
        CompoundTag data = root.contains(ROOT_KEY, Tag.TAG_COMPOUND)
                ? root.getCompound(ROOT_KEY) : new CompoundTag();
        // The block the player is in, so -3.7 is stored as block -4.
        data.putInt(DEATH_X_KEY,   player.blockPosition().getX());
        data.putInt(DEATH_Y_KEY,   player.blockPosition().getY());
        data.putInt(DEATH_Z_KEY,   player.blockPosition().getZ());
        data.putInt(DEATH_DIM_KEY, WorldHelper.keyToDimension(player.level().dimension()));
        root.put(ROOT_KEY, data);
    }

    // ─── Clone ────────────────────────────────────────────────────────────────

    /**
     * Copies Respawn Picker data from the old player entity to the new one when
     * the player entity is replaced.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();
        if (oldData.contains(ROOT_KEY, Tag.TAG_COMPOUND)) {
            // The compound is copied so the new entity does not share a mutable tag with the
            // discarded one.
            newData.put(ROOT_KEY, oldData.getCompound(ROOT_KEY).copy());
        }
    }

    // ─── Bed detection ────────────────────────────────────────────────────────

    /**
     * Detects when a player sets their spawn point on a bed.
     *
     * <p>Other spawn-setting blocks are filtered out by checking that the block is actually
     * a {@link BedBlock}.</p>
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onSetSpawn(PlayerSetSpawnEvent event) {
        // The LOWEST priority runs after other listeners; forced spawns and cleared spawns are
        // never stored as beds.
        if (event.isForced()) return;          // forced spawn, not a bed interaction
        BlockPos newSpawn = event.getNewSpawn();
        if (newSpawn == null) return;          // spawn cleared, not a bed

        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        BlockState state = player.level().getBlockState(newSpawn);
        Block block = state.getBlock();

        // Only track beds
        if (!(block instanceof BedBlock bedBlock)) return;

        // Always save the HEAD position.
        BlockPos headPos = newSpawn;
        // Sleeping in either half of the bed maps to the head block, so one bed cannot create two
        // entries.
        if (state.getValue(BedBlock.PART) == BedPart.FOOT) {
            Direction facing = state.getValue(BedBlock.FACING);
            // The facing points from the foot toward the head, so one step in that direction
            // reaches the head.
            headPos = newSpawn.relative(facing);
        }

        // Cleanup before adding (so duplicate check doesn't see dead beds)
        PlayerBedData.getBedsAfterCleanup(player,
                (pos, dim) -> SpawnListBuilder.bedStillExists(player, pos, dim));

        // Auto-name from bed color.
        String bedName = getBedColorName(bedBlock.getColor()) + " Bed";
        int dim = WorldHelper.keyToDimension(player.level().dimension());
        // When false is returned, the bed was already saved and was only moved to the front, so no
        // message is shown.
        boolean added = PlayerBedData.addBed(player, headPos, dim, bedName);

        // Sync updated list to client
        List<SpawnPoint> fullList = SpawnListBuilder.buildList(player);
        // The list is sent even for a duplicate, because its order may have changed.
        PacketDistributor.sendToPlayer(player, new S2CSyncSpawns(fullList));

        if (added) {
            // Passing true shows the message above the hotbar instead of in chat. The new entry is
            // the first bed, right after the world spawn, and its name may carry an auto-number.
            player.displayClientMessage(
                    Component.literal(
                            "§a" + fullList.get(1).getName()
                                    + " saved! Rename with [...] on death screen."),
                    true);
        }
    }

    /** Converts a {@link DyeColor} to a human-readable display name. */
    private static String getBedColorName(DyeColor color) {
        // DyeColor names are lowercase and joined by underscores, so "light_blue" becomes "Light
        // Blue".
        String raw = color.getName();                   // e.g. "red", "light_blue"
        StringBuilder sb = new StringBuilder();
        for (String word : raw.split("_")) {
            if (!sb.isEmpty()) sb.append(" ");
            // Each word is assumed to be non-empty; an empty segment would cause charAt(0) to
            // throw.
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    // ─── Player login + respawn: sync spawn list ───────────────────────────────

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        // On login the client gets the saved spawn list, which the death screen relies on.
        List<SpawnPoint> fullList = SpawnListBuilder.buildList(player);
        PacketDistributor.sendToPlayer(player, new S2CSyncSpawns(fullList));
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        // The list is re-sent after respawn because the client state may have reset with the new
        // player entity.
        List<SpawnPoint> fullList = SpawnListBuilder.buildList(player);
        PacketDistributor.sendToPlayer(player, new S2CSyncSpawns(fullList));
    }

    // ─── /beds: open the bed manager ──────────────────────────────────────────

    /** Registers /beds, which opens the bed manager for the player who runs it. */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("beds").executes(ctx -> {
            ServerPlayer player = ctx.getSource().getPlayerOrException();
            PacketDistributor.sendToPlayer(player, new S2COpenBedManager(SpawnListBuilder.buildList(player)));
            return 1;
        }));
    }

    // ─── Overworld → Nether / End: remember portal position ──────────────────

    @SubscribeEvent
    public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ResourceKey<Level> fromDim = player.level().dimension();
        ResourceKey<Level> toDim   = event.getDimension();

        // Only trips from the Overworld are recorded, so the stored portal is always an Overworld
        // position and returning from the Nether never overwrites it.
        if (fromDim == Level.OVERWORLD
                && (toDim == Level.NETHER || toDim == Level.END)) {
            CompoundTag root = player.getPersistentData();
            CompoundTag data = root.contains(ROOT_KEY, Tag.TAG_COMPOUND)
                    ? root.getCompound(ROOT_KEY) : new CompoundTag();
            data.putInt("portalX", player.blockPosition().getX());
            data.putInt("portalY", player.blockPosition().getY());
            data.putInt("portalZ", player.blockPosition().getZ());
            data.putBoolean("hasPortal", true);
            root.put(ROOT_KEY, data);
        }
    }

}
