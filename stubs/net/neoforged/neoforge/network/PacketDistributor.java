// Stand-in for NeoForge's PacketDistributor: sends a payload through its codec to the other side.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** Delivers to the single-player server, whose context player is the client's server player. */
    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, true, Minecraft.getInstance().getSingleplayerServer().getPlayers().get(0));
    }

    /** Delivers to the client, whose context player is its local player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // player is ignored; the local client receives it.
        deliver(payload, false, Minecraft.getInstance().player);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.find(payload.type().id(), toServer);
        if (reg == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered " + (toServer ? "to the server" : "to the client"));
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        reg.codec().encode(buf, (T) payload);
        T received = reg.codec().decode(buf);
        reg.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() { return receiver; }

            @Override
            public void enqueueWork(Runnable task) { task.run(); }
        });
    }
}
