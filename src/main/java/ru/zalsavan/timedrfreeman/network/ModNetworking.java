/*
 * Registers the server-to-client time stop packet on the versioned "timedrfreeman" channel, and
 * queues each received packet onto the main thread before passing it to the client time stop
 * logic.
 */
package ru.zalsavan.timedrfreeman.network;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import ru.zalsavan.timedrfreeman.client.ClientTimeStop;

public final class ModNetworking {

    private ModNetworking() {}

    public static void register(final RegisterPayloadHandlersEvent event) {
        // Client and server must report the same version string for this channel to match.
        final PayloadRegistrar registrar = event.registrar("timedrfreeman")
            .versioned("1");

        registrar.playToClient(
            TimeStopPayload.TYPE,
            TimeStopPayload.STREAM_CODEC,
            (payload, context) -> context.enqueueWork(() -> {
                // This check means a dedicated server never calls into ClientTimeStop.
                if (FMLEnvironment.dist == Dist.CLIENT) {
                    ClientTimeStop.handle(payload);
                }
            })
        );
    }
}
