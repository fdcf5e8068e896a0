/*
 * Stand-in for NeoForge's ClientPlayerNetworkEvent: LoggingOut is posted as the client leaves a world,
 * whether it quits or loses the connection.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
