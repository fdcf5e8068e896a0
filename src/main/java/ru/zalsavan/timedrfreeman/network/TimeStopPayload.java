package ru.zalsavan.timedrfreeman.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Time Stop wire format.
 * <p>
 * 17 байт на пакет:
 * <ul>
 *   <li>{@code freemanId} — UUID игрока, из-за которого остановилось время.</li>
 *   <li>{@code phase} — byte: 0 silence, 1 voice, 2 end. Selects which reactions
 *       to play on the client.</li>
 * </ul>
 */
public record TimeStopPayload(UUID freemanId, byte phase) implements CustomPacketPayload {

    /**
     * Phase values travel as one byte, so client and server must agree on these numbers.
     */
    public static final byte PHASE_START = 0;   // 3-сек silence
    public static final byte PHASE_VOICE = 1;   // voice sample playing
    public static final byte PHASE_END = 2;     // time stop released

    public static final Type<TimeStopPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("timedrfreeman", "time_stop")
    );

    /**
     * Write order must match read order: a 16-byte UUID and then one phase byte, which gives the
     * 17 bytes per packet.
     */
    public static final StreamCodec<FriendlyByteBuf, TimeStopPayload> STREAM_CODEC = StreamCodec.of(
        (buf, value) -> {
            buf.writeUUID(value.freemanId());
            buf.writeByte(value.phase());
        },
        buf -> new TimeStopPayload(buf.readUUID(), buf.readByte())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
