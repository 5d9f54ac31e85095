/*
 * Sends a new name for either the world spawn or one stored bed. The server stores it through
 * PlayerBedData and sends no reply, so the client must update its own display.
 */
package com.milevio.respawnselector.net.packet;

import com.milevio.respawnselector.data.PlayerBedData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SRenameSpawn(int bedIndex, String newName) implements CustomPacketPayload {

    public static final Type<C2SRenameSpawn> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("respawn_selector", "rename_spawn"));

    /**
     * Names are capped at 32 characters on both sides: writeUtf throws for a longer string on the
     * sender, and readUtf rejects one on the receiver.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SRenameSpawn> STREAM_CODEC =
            StreamCodec.of(
                    (b, m) -> {
                        b.writeVarInt(m.bedIndex);
                        b.writeUtf(m.newName, 32);
                    },
                    b -> new C2SRenameSpawn(b.readVarInt(), b.readUtf(32))
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SRenameSpawn msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            // Unlike the other handlers, this one accepts any Player, not only a ServerPlayer.
            if (p == null) return;

            // Index -1 stands for the world spawn
            if (msg.bedIndex == -1) {
                PlayerBedData.renameWorldSpawn(p, msg.newName);
            } else {
                // Any other index, including other negative values, is passed to renameBed without
                // a range check here.
                PlayerBedData.renameBed(p, msg.bedIndex, msg.newName);
            }
        });
    }

}
