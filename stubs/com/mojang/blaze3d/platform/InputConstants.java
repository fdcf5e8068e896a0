/*
 * Stand-in for Mojang's InputConstants: key codes are GLFW's.
 */
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_G = GLFW.GLFW_KEY_G;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
