// Stand-in for NeoForge's PayloadRegistrar: records each payload's codec and handler by direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Keeps registrations in static maps shared by every instance and ignores the version, unlike
 * NeoForge, which checks payload versions when players connect.
 */
public class PayloadRegistrar {
    /** A payload's codec and the handler of the side that receives it. */
    public record Registration<T>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();
    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();

    private final String namespace;

    public PayloadRegistrar(String namespace, String version) {
        this.namespace = namespace;
    }

    public PayloadRegistrar versioned(String version) { return new PayloadRegistrar(namespace, version); }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A repeated id replaces the earlier entry.
        TO_SERVER.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    /** The registration for the payload type in that direction, or null. */
    public static Registration<?> find(ResourceLocation id, boolean toServer) {
        return (toServer ? TO_SERVER : TO_CLIENT).get(id);
    }
}
