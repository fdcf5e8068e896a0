/*
 * Stand-in for NeoForge's ClientPauseChangeEvent: Pre is posted before the game pauses or unpauses.
 * Canceled, it does not change.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ClientPauseChangeEvent extends Event {
    private final boolean paused;

    protected ClientPauseChangeEvent(boolean paused) {
        this.paused = paused;
    }

    /** The state the game is about to take. */
    public boolean isPaused() {
        return paused;
    }

    public static class Pre extends ClientPauseChangeEvent implements ICancellableEvent {
        public Pre(boolean paused) {
            super(paused);
        }
    }
}
