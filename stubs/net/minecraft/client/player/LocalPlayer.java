// Stand-in for Minecraft's LocalPlayer: the client's player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {

    public LocalPlayer(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /** Follows the server: a new level, position or state of life. */
    public void sync(Level level, double x, double y, double z, boolean alive) {
        setLevel(level);
        setPos(x, y, z);
        setDead(!alive);
    }

    /** Asks the server to respawn this player, as the death screen's button does. */
    public void respawn() {
        // Calls the first server player's handler directly, not over a connection.
        Minecraft.getInstance().getSingleplayerServer().getPlayers().get(0).connection
                .handleClientCommand(new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.PERFORM_RESPAWN));
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        Minecraft mc = Minecraft.getInstance();
        if (overlay) mc.overlayMessage = message;
        else mc.chat.add(message);
    }
}
