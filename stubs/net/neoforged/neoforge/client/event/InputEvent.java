/*
 * Stand-in for NeoForge's InputEvent: Key for a key press; InteractionKeyMappingTriggered before an
 * attack or use (canceled, nothing happens, and the hand swings only if it says so).
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key;
        private final int modifiers;

        public Key(int key, int modifiers) {
            this.key = key;
            this.modifiers = modifiers;
        }

        public int getKey() {
            return key;
        }

        public int getModifiers() {
            return modifiers;
        }
    }

    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private boolean swingHand = true;

        public void setSwingHand(boolean swingHand) {
            this.swingHand = swingHand;
        }

        public boolean shouldSwingHand() {
            return swingHand;
        }
    }
}
