/*
 * Carries a list of spawn points from server to client, encoding each as name, renameable flag, x,
 * y, z and dimension. On the client each point is rebuilt by packing those values into a
 * CompoundTag that SpawnPoint.deserializeNBT reads, and the decoded payload goes to
 * ClientPacketHandler.handleOpenBedManager. Unlike the other spawn-list payloads here, no original
 * name travels with each point.
 */
package com.milevio.respawnselector.net.packet;

import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2COpenBedManager(List<SpawnPoint> points)
        implements CustomPacketPayload {

    /**
     * Payload id respawn_selector:open_bed_manager; it must differ from every other payload id on
     * the channel, since the framework picks this record's codec by it.
     */
    public static final Type<S2COpenBedManager> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(
                    "respawn_selector", "open_bed_manager"
            ));

    public static final StreamCodec<FriendlyByteBuf, S2COpenBedManager>
            STREAM_CODEC = StreamCodec.of(
            // ENCODE
            (buf, msg) -> {
                // The count prefix tells the decoder how many six-field entries follow; the field
                // order here must match the read order below exactly, or every later field is
                // misread.
                buf.writeVarInt(msg.points.size());
                for (SpawnPoint p : msg.points) {
                    // Names longer than 64 characters make writeUtf throw, and readUtf(64) applies
                    // the same limit on receipt.
                    buf.writeUtf(p.getName(), 64);
                    buf.writeBoolean(p.isRenameable());
                    buf.writeVarInt(p.getX());
                    buf.writeVarInt(p.getY());
                    buf.writeVarInt(p.getZ());
                    buf.writeVarInt(p.getDimension());
                }
            },
            // DECODE
            buf -> {
                int count = buf.readVarInt();
                List<SpawnPoint> pts = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    String name      = buf.readUtf(64);
                    boolean renameable = buf.readBoolean();
                    int x            = buf.readVarInt();
                    int y            = buf.readVarInt();
                    int z            = buf.readVarInt();
                    int dim          = buf.readVarInt();

                    // The tag carries no originalName key, so the SpawnPoint keeps whatever
                    // deserializeNBT leaves for that field when the key is absent.
                    CompoundTag tag = new CompoundTag();
                    tag.putString("name", name);
                    tag.putBoolean("renameable", renameable);
                    tag.putInt("x", x);
                    tag.putInt("y", y);
                    tag.putInt("z", z);
                    tag.putInt("dim", dim);

                    SpawnPoint sp = new SpawnPoint();
                    sp.deserializeNBT(tag);
                    pts.add(sp);
                }
                return new S2COpenBedManager(pts);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2COpenBedManager msg,
                              IPayloadContext ctx) {
        ClientPacketHandler.handleOpenBedManager(msg, ctx);
    }
}
