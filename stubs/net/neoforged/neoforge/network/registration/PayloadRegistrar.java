/*
 * Stand-in for NeoForge's PayloadRegistrar; also the stand-in network's table of registered payloads.
 */
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Registering the same id twice silently replaces the first entry here, whereas NeoForge
        // rejects it; the version is stored but never compared with the other side's.
        REGISTERED.put(type.id(), new Registration<>(version, codec, handler));
        return this;
    }

    /** The codec and handler registered for a payload id; an unregistered one cannot be sent or read. */
    public static Registration<?> registration(ResourceLocation id) {
        Registration<?> registration = REGISTERED.get(id);
        if (registration == null) throw new IllegalStateException("Unregistered payload " + id);
        return registration;
    }

    public record Registration<T extends CustomPacketPayload>(
            String version, StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        public void encode(FriendlyByteBuf buffer, CustomPacketPayload payload) {
            codec.encode(buffer, (T) payload);
        }

        public void receive(FriendlyByteBuf buffer, IPayloadContext context) {
            handler.handle(codec.decode(buffer), context);
        }
    }
}
