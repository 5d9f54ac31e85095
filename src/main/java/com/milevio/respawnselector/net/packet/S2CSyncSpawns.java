/*
 * Synchronises the server's spawn points to the client, using the same per-point layout as
 * S2CSpawnList but without the death position: a count, then name, renameable flag, x, y, z,
 * dimension and original name for each point. Decoding rebuilds each SpawnPoint from a CompoundTag
 * via deserializeNBT, and handle hands the list to ClientEvents.setServerBeds on the main thread.
 */
package com.milevio.respawnselector.net.packet;

import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.client.ClientEvents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2CSyncSpawns(List<SpawnPoint> points)
        implements CustomPacketPayload {

    /**
     * Id respawn_selector:sync_spawns; type() returns it so the framework routes incoming data to
     * STREAM_CODEC.
     */
    public static final Type<S2CSyncSpawns> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(
                    "respawn_selector",
                    "sync_spawns"
            ));

    public static final StreamCodec<FriendlyByteBuf, S2CSyncSpawns>
            STREAM_CODEC = StreamCodec.of(
            // ENCODE
            (buf, msg) -> {
                // Each of the count entries carries seven fields, so an empty list encodes as a
                // single zero VarInt byte and decodes to an empty list.
                buf.writeVarInt(msg.points.size());
                for (var p : msg.points) {
                    buf.writeUtf(p.getName(), 64);
                    buf.writeBoolean(p.isRenameable());
                    buf.writeVarInt(p.getX());
                    buf.writeVarInt(p.getY());
                    buf.writeVarInt(p.getZ());
                    buf.writeVarInt(p.getDimension());
                    buf.writeUtf(p.getOriginalName(), 64);
                }
            },
            // DECODE
            buf -> {
                int count = buf.readVarInt();
                List<SpawnPoint> pts = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    String name        = buf.readUtf(64);
                    boolean renameable = buf.readBoolean();
                    int x              = buf.readVarInt();
                    int y              = buf.readVarInt();
                    int z              = buf.readVarInt();
                    int dim            = buf.readVarInt();
                    // readUtf(64) rejects a string longer than 64 characters, matching the limit
                    // used when writing.
                    String originalName= buf.readUtf(64);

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
                return new S2CSyncSpawns(pts);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2CSyncSpawns msg, IPayloadContext ctx) {
        // enqueueWork defers setServerBeds to the client main thread, away from the network thread
        // the payload may be handled on.
        ctx.enqueueWork(() ->
                ClientEvents.setServerBeds(msg.points())
        );
    }
}
