/*
 * Stand-in for NeoForge's ComputeFovModifierEvent: the factor on the field of view, once a frame.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class ComputeFovModifierEvent extends Event {
    private final float fovModifier;
    private float newFovModifier;

    public ComputeFovModifierEvent(float fovModifier) {
        this.fovModifier = fovModifier;
        this.newFovModifier = fovModifier;
    }

    public float getFovModifier() {
        return fovModifier;
    }

    public float getNewFovModifier() {
        return newFovModifier;
    }

    public void setNewFovModifier(float newFovModifier) {
        this.newFovModifier = newFovModifier;
    }
}
