/*
 * Stand-in for Minecraft's Input: the movement keys held this tick and the impulses they make.
 */
package net.minecraft.client.player;

public class Input {
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;
    public float forwardImpulse;
    public float leftImpulse;

    /** Turns the held keys into impulses, as the keyboard input does each tick. */
    public void tick() {
        forwardImpulse = up == down ? 0.0F : up ? 1.0F : -1.0F;
        leftImpulse = left == right ? 0.0F : left ? 1.0F : -1.0F;
    }
}
