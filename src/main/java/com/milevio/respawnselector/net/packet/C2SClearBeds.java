/*
 * Empty client request that clears all of the sender's stored beds and replies with a freshly
 * built spawn list. The codec writes and reads nothing, since the packet carries no fields.
 */
package com.milevio.respawnselector.net.packet;

import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.data.PlayerBedData;
import com.milevio.respawnselector.net.SpawnListBuilder;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SClearBeds() implements CustomPacketPayload {

    public static final Type<C2SClearBeds> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("respawn_selector", "clear_beds"));

    public static final StreamCodec<FriendlyByteBuf, C2SClearBeds> STREAM_CODEC =
            StreamCodec.of((b, m) -> {}, b -> new C2SClearBeds());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SClearBeds msg, IPayloadContext ctx) {
        // Queued onto the main server thread because player data and world state are touched.
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            // Senders that aren't a ServerPlayer are ignored.
            if (p instanceof ServerPlayer player) {
                PlayerBedData.clearBeds(player);

                // The list is rebuilt after clearing, so the sync carries the state as it is after
                // the clear and the client doesn't have to adjust its own copy.
                List<SpawnPoint> points = SpawnListBuilder.buildList(player);
                PacketDistributor.sendToPlayer(player, new S2CSyncSpawns(points));
            }
        });
    }
}
