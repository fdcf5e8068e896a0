/*
 * Stand-in for NeoForge's NeoForge class: the game's event bus (the real bus library), which refuses
 * listeners for the events that belong on a mod's own bus.
 */
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type.getName() + " is a mod-bus event, not one of the game bus");
        }
    }).build();

    private NeoForge() {
    }
}
