/*
 * Stand-in for Minecraft's Mth: the few maths helpers the mod calls.
 */
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }
}
