/*
 * Carries the index a player chose from the spawn list. The server sets that point as the respawn
 * position and then triggers the respawn. The index is resolved against the list SpawnListBuilder
 * builds at handling time, where 0 is the world spawn and beds follow.
 */
package com.milevio.respawnselector.net.packet;

import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.api.util.WorldHelper;
import com.milevio.respawnselector.net.SpawnListBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SPickSpawn(int index) implements CustomPacketPayload {

    public static final Type<C2SPickSpawn> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("respawn_selector", "pick_spawn"));

    /**
     * Sent as a var-int; negative values still round-trip, taking five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SPickSpawn> STREAM_CODEC =
            StreamCodec.of(
                    (b, m) -> b.writeVarInt(m.index),
                    b -> new C2SPickSpawn(b.readVarInt())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SPickSpawn msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;

            // The list is rebuilt here rather than taken from the client. If it changed since the
            // client received its copy, the same index can name a different point; out-of-range
            // indices are dropped with no reply.
            List<SpawnPoint> list = SpawnListBuilder.buildList(player);
            if (msg.index < 0 || msg.index >= list.size()) {
                return;
            }

            SpawnPoint dest = list.get(msg.index);
            BlockPos pos = dest.getPosition();

            ResourceKey<Level> dimKey = WorldHelper.dimensionToKey(dest.getDimension());

            // Arguments are angle 0, forced true and no chat message, so the position is set
            // without the usual bed check.
            player.setRespawnPosition(dimKey, pos, 0f, true, false);
            // The respawn goes through the normal client-command handler as if the client had
            // pressed respawn, so it picks up the position set just above.
            player.connection.handleClientCommand(new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.PERFORM_RESPAWN));
        });
    }

}
