/*
 * Sends the client the spawn points to pick from, together with the player's death position and
 * dimension. The four death fields are written first, then a count and, per point, name,
 * renameable flag, x, y, z, dimension and original name. Decoding reads them back in the same
 * order and rebuilds each SpawnPoint through a CompoundTag passed to deserializeNBT. The result
 * goes to ClientPacketHandler.handleSpawnList.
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

public record S2CSpawnList(List<SpawnPoint> points,
                           int deathX,
                           int deathY,
                           int deathZ,
                           int deathDim)
        implements CustomPacketPayload {

    /**
     * Wire id respawn_selector:spawn_list, returned by type() so the framework can match incoming
     * bytes to STREAM_CODEC.
     */
    public static final Type<S2CSpawnList> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(
                    "respawn_selector", "spawn_list"
            ));

    public static final StreamCodec<FriendlyByteBuf, S2CSpawnList>
            STREAM_CODEC = StreamCodec.of(
            // ENCODE
            (buf, msg) -> {
                // VarInt keeps small non-negative values to one or two bytes, but any negative
                // coordinate, such as a death at y = -40, costs five bytes.
                buf.writeVarInt(msg.deathX);
                buf.writeVarInt(msg.deathY);
                buf.writeVarInt(msg.deathZ);
                buf.writeVarInt(msg.deathDim);
                buf.writeVarInt(msg.points.size());
                for (SpawnPoint p : msg.points) {
                    buf.writeUtf(p.getName(), 64);
                    buf.writeBoolean(p.isRenameable());
                    buf.writeVarInt(p.getX());
                    buf.writeVarInt(p.getY());
                    buf.writeVarInt(p.getZ());
                    buf.writeVarInt(p.getDimension());
                    // Both strings are capped at 64 characters; a longer original name makes
                    // writeUtf throw instead of truncating.
                    buf.writeUtf(p.getOriginalName(), 64);
                }
            },
            // DECODE
            buf -> {
                int deathX   = buf.readVarInt();
                int deathY   = buf.readVarInt();
                int deathZ   = buf.readVarInt();
                int deathDim = buf.readVarInt();

                int count = buf.readVarInt();
                List<SpawnPoint> pts = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    String name         = buf.readUtf(64);
                    boolean renameable  = buf.readBoolean();
                    int x               = buf.readVarInt();
                    int y               = buf.readVarInt();
                    int z               = buf.readVarInt();
                    int dim             = buf.readVarInt();
                    String originalName = buf.readUtf(64);

                    // Building a tag lets SpawnPoint fill its fields through its own
                    // deserializeNBT instead of setters; the keys used here must be the ones that
                    // method reads.
                    CompoundTag tag = new CompoundTag();
                    tag.putString("name", name);
                    tag.putBoolean("renameable", renameable);
                    tag.putInt("x", x);
                    tag.putInt("y", y);
                    tag.putInt("z", z);
                    tag.putInt("dim", dim);
                    tag.putString("originalName", originalName);

                    SpawnPoint sp = new SpawnPoint();
                    sp.deserializeNBT(tag);
                    pts.add(sp);
                }
                // The death fields are passed after the list to match the record's component
                // order, even though they were read first.
                return new S2CSpawnList(pts,
                        deathX, deathY, deathZ, deathDim);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2CSpawnList msg,
                              IPayloadContext ctx) {
        ClientPacketHandler.handleSpawnList(msg, ctx);
    }
}
