// Stand-in for Minecraft's ServerGamePacketListenerImpl: handles the client's respawn request.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Final here, while Minecraft's listener swaps in the respawned player.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** PERFORM_RESPAWN respawns a dead player; a living one is left alone. */
    public void handleClientCommand(ServerboundClientCommandPacket packet) {
        if (packet.getAction() == ServerboundClientCommandPacket.Action.PERFORM_RESPAWN && !player.isAlive()) {
            server.respawn(player);
        }
    }
}
