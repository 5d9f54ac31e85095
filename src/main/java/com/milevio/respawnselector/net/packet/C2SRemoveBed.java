/*
 * Asks the server to forget one stored bed, identified by block position and dimension. The
 * updated spawn list is sent back only when something was actually removed.
 */
package com.milevio.respawnselector.net.packet;

import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.data.PlayerBedData;
import com.milevio.respawnselector.net.SpawnListBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SRemoveBed(BlockPos pos, int dim) implements CustomPacketPayload {

    public static final Type<C2SRemoveBed> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("respawn_selector", "remove_bed"));

    /**
     * Encoder and decoder must keep the same order, block position then var-int dimension, or
     * decoding misreads the fields.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SRemoveBed> STREAM_CODEC =
            StreamCodec.of(
                    (b, m) -> {
                        b.writeBlockPos(m.pos);
                        b.writeVarInt(m.dim);
                    },
                    b -> new C2SRemoveBed(b.readBlockPos(), b.readVarInt())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SRemoveBed msg, IPayloadContext ctx) {
        // Queued onto the main server thread because player data is modified.
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            if (p instanceof ServerPlayer player) {
                boolean removed = PlayerBedData.removeBed(player, msg.pos, msg.dim);
                // When removeBed reports false, for example for an unknown position, no sync is
                // sent and the client keeps its current list.
                if (removed) {
                    List<SpawnPoint> points = SpawnListBuilder.buildList(player);
                    PacketDistributor.sendToPlayer(player, new S2CSyncSpawns(points));
                }
            }
        });
    }

}
