// Stand-in for Minecraft's ServerboundClientCommandPacket: the client asks to respawn.
package net.minecraft.network.protocol.game;

public record ServerboundClientCommandPacket(Action action) {
    public enum Action { PERFORM_RESPAWN }

    public Action getAction() { return action; }
}
