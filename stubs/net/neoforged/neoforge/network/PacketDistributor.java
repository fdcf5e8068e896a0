/*
 * Stand-in for NeoForge's PacketDistributor and the wire under it: the payload is encoded with its
 * registered codec; the local player's client, the one client in this JVM, receives the bytes.
 */
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.registration(payload.type().id());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registration.encode(buffer, payload);
        player.sentPayloads.add(payload);
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.player != null && client.player.getUUID().equals(player.getUUID())) {
            client.handlePayload(payload.type().id(), buffer);
        }
    }
}
