/*
 * Empty client request for the spawn list. The server replies with the full list plus a reference
 * position and dimension built from the player's persistent data. When the stored dimension isn't
 * 0, the coordinates are replaced by a recorded portal position if one exists, otherwise by the
 * overworld spawn. With no stored data, a player outside the overworld gets the overworld spawn,
 * and one inside it gets the defaults.
 */
package com.milevio.respawnselector.net.packet;

import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.net.SpawnListBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SRequestSpawns() implements CustomPacketPayload {

    public static final Type<C2SRequestSpawns> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("respawn_selector", "request_spawns"));

    public static final StreamCodec<FriendlyByteBuf, C2SRequestSpawns> STREAM_CODEC =
            StreamCodec.of((b, m) -> {}, b -> new C2SRequestSpawns());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SRequestSpawns msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player contextPlayer = ctx.player();
            if (contextPlayer instanceof ServerPlayer player) {
                CompoundTag root = player.getPersistentData();
                // Defaults of 0, 64, 0 in dimension 0 are sent only when nothing is stored and the
                // player is in the overworld.
                int deathX = 0, deathY = 64, deathZ = 0;
                int deathDim = 0;
                // Data stored under this key as a type other than a compound is ignored.
                if (root.contains("RespawnPickerData", Tag.TAG_COMPOUND)) {
                    CompoundTag data = root.getCompound("RespawnPickerData");
                    // getInt yields 0 for a missing key, so a compound that lacks deathX reports x
                    // as 0.
                    deathX = data.getInt("deathX");
                    deathY = data.getInt("deathY");
                    deathZ = data.getInt("deathZ");
                    deathDim = data.getInt("deathDim");
                    // Any non-zero dimension replaces the coordinates, but deathDim keeps its
                    // stored value. For example, a stored dimension 1 with no portal is sent as
                    // dimension 1 with overworld spawn coordinates.
                    if (deathDim != 0) {
                        // A missing hasPortal key reads as false and falls through to the
                        // overworld spawn.
                        if (data.getBoolean("hasPortal")) {
                            deathX = data.getInt("portalX");
                            deathY = data.getInt("portalY");
                            deathZ = data.getInt("portalZ");
                        } else {
                            BlockPos ws = player.getServer().overworld().getSharedSpawnPos();
                            deathX = ws.getX();
                            deathY = ws.getY();
                            deathZ = ws.getZ();
                        }
                    }
                } else if (player.level().dimension() != Level.OVERWORLD) {
                    BlockPos ws = player.getServer().overworld().getSharedSpawnPos();
                    deathX = ws.getX();
                    deathY = ws.getY();
                    deathZ = ws.getZ();
                }
                List<SpawnPoint> list = SpawnListBuilder.buildList(player);
                // The list and the reference point go out together in one S2CSpawnList packet.
                PacketDistributor.sendToPlayer(player, new S2CSpawnList(list, deathX, deathY, deathZ, deathDim));
            }
        });
    }

}
