/*
 * Stand-in for Mojang's Window: a real GLFW window, kept hidden and without a graphics context, since the
 * stand-in paints its frames into images. Needs a display (Xvfb will do).
 */
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public final class Window {
    private final long handle;
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is there a display? (run under xvfb-run)");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft 1.21.1", 0L, 0L);
        if (handle == 0L) {
            throw new IllegalStateException("GLFW could not create the game window");
        }
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** The GLFW handle. */
    public long getWindow() {
        return handle;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
