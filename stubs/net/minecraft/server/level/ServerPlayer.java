// Stand-in for Minecraft's ServerPlayer: the server's player, with its respawn point, death and travel.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Posts PlayerSetSpawnEvent, then keeps the point unless a listener cancelled it. */
    public void setRespawnPosition(ResourceKey<Level> dim, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        // The angle and sendMessage are ignored; Minecraft keeps the angle and may tell the player
        // the point was set.
        if (NeoForge.EVENT_BUS.post(new PlayerSetSpawnEvent(this, dim, pos, forced)).isCanceled()) return;
        this.respawnDimension = pos == null ? Level.OVERWORLD : dim;
        this.respawnPosition = pos;
        this.respawnForced = forced;
    }

    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }
    public BlockPos getRespawnPosition() { return respawnPosition; }
    public boolean isRespawnForced() { return respawnForced; }

    /** Keeps the old player's respawn point, as the game does for the entity that replaces it. */
    public void restoreFrom(ServerPlayer old) {
        this.respawnDimension = old.respawnDimension;
        this.respawnPosition = old.respawnPosition;
        this.respawnForced = old.respawnForced;
    }

    /** Sleeping in a bed sets an unforced respawn point at the clicked bed block. */
    public void startSleepInBed(BlockPos bedPos) {
        // Sets the point with no time or monster checks, unlike Minecraft.
        setRespawnPosition(level().dimension(), bedPos, 0f, false, true);
    }

    /** Posts LivingDeathEvent; unless cancelled the player dies and the client shows the death screen. */
    public void die() {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) return;
        setDead(true);
        Minecraft.getInstance().handlePlayerDeath();
    }

    /** Posts EntityTravelToDimensionEvent before the move; a cancelled event keeps the player here. */
    public boolean changeDimension(ResourceKey<Level> dest, double x, double y, double z) {
        if (NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, dest)).isCanceled()) return false;
        setLevel(server.getLevel(dest));
        setPos(x, y, z);
        Minecraft.getInstance().syncPlayer(this, false);
        return true;
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        Minecraft.getInstance().player.displayClientMessage(message, overlay);
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }
}
