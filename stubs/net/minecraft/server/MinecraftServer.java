// Stand-in for Minecraft's integrated server: three levels, the players, commands, login and respawn.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Commands commands = new Commands();

    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    /** Lets mods add their commands, as the server does when it starts. */
    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public List<ServerPlayer> getPlayers() { return players; }

    public Commands getCommands() { return commands; }

    /** Places a new player at the world spawn, joins the client to it and posts PlayerLoggedInEvent. */
    public ServerPlayer login() {
        BlockPos spawn = overworld().getSharedSpawnPos();
        ServerPlayer player = new ServerPlayer(this, overworld(), spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        players.add(player);
        Minecraft.getInstance().syncPlayer(player, true);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * Replaces the dead player with a new one at its respawn point (the world spawn when it has
     * none), posts Clone, shows the client the new player, then posts PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        BlockPos pos = old.getRespawnPosition();
        // The bed is not checked here; Minecraft falls back to world spawn when the respawn block
        // is gone.
        ServerLevel level = pos == null ? overworld() : getLevel(old.getRespawnDimension());
        if (pos == null) pos = level.getSharedSpawnPos();
        ServerPlayer player = new ServerPlayer(this, level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        player.restoreFrom(old);
        players.set(players.indexOf(old), player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        Minecraft.getInstance().syncPlayer(player, true);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
