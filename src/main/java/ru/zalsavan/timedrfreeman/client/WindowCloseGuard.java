package ru.zalsavan.timedrfreeman.client;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Keeps the game window open while time is stopped: a request to close it (the window's close button,
 * Alt+F4) is refused by clearing GLFW's should-close flag.
 */
public final class WindowCloseGuard {

    /**
     * GLFW handle the close callback was set on; 0 before the first install.
     */
    private static long installedOn;

    private WindowCloseGuard() {
    }

    /**
     * Sets the close callback on the game window. Called on every active tick, so it does nothing once
     * the callback sits on the current window.
     */
    public static void install() {
        long handle = Minecraft.getInstance().getWindow().getWindow();
        if (handle == installedOn) return;
        installedOn = handle;
        // GLFW sets the should-close flag before it calls this, so clearing it refuses the close.
        GLFW.glfwSetWindowCloseCallback(handle, window -> {
            if (ClientTimeStop.isActive()) {
                GLFW.glfwSetWindowShouldClose(window, false);
            }
        });
    }

    /**
     * Clears a pending close request while the stop is active.
     */
    public static void blockIfNeeded() {
        if (!ClientTimeStop.isActive()) return;
        long handle = Minecraft.getInstance().getWindow().getWindow();
        if (GLFW.glfwWindowShouldClose(handle)) {
            GLFW.glfwSetWindowShouldClose(handle, false);
        }
    }
}
