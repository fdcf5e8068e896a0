/*
 * Covers the G menu and the window close guard from the player's side. Key presses and clicks go
 * through the shared Minecraft instance, and pressG follows each press with a tick. The first test
 * works the menu through its toggle, its close button, Escape and a second G press, then expects G
 * to do nothing over another screen or with no player. The second expects close requests to be
 * cleared during a stop and honoured after it.
 */
package ru.zalsavan.timedrfreeman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.zalsavan.timedrfreeman.client.ClientConfig;
import ru.zalsavan.timedrfreeman.client.GManMenuScreen;
import ru.zalsavan.timedrfreeman.network.TimeStopPayload;

class MenuAndWindowTest extends GameTest {

    private static void pressG() {
        mc.keyPress(GLFW.GLFW_KEY_G, 0);
        mc.tick();
    }

    /**
     * Clicks 2 units inside the widget's top-left corner.
     */
    private static void clickOn(AbstractWidget widget) {
        mc.click(widget.getX() + 2, widget.getY() + 2);
    }

    @Test
    void gOpensTheMenuWhoseToggleFlipsTheSubtitles() {
        pressG();
        assertTrue(mc.screen instanceof GManMenuScreen);
        assertFalse(mc.isPaused());
        // The test relies on the order of the children: index 0 is the subtitle toggle, index 1
        // the close button.
        AbstractWidget toggle = mc.screen.children().get(0);
        clickOn(toggle);
        assertFalse(ClientConfig.showSubtitles());
        List<String> drawn = mc.render().drawn().stream().map(GuiGraphics.Drawn::what).toList();
        // The menu draws the portrait texture, the line, the toggle label and the close label.
        assertTrue(drawn.containsAll(List.of("timedrfreeman:textures/gui/gman.png", "Time, Dr. Freeman?", "Subtitles: Off", "Close")));
        clickOn(toggle);
        assertTrue(ClientConfig.showSubtitles());
        assertTrue(mc.render().drawn().stream().anyMatch(d -> d.what().equals("Subtitles: On")));
        pressG();
        assertNull(mc.screen);

        pressG();
        clickOn(mc.screen.children().get(1));
        assertNull(mc.screen);
        pressG();
        mc.keyPress(GLFW.GLFW_KEY_ESCAPE, 0);
        assertNull(mc.screen);

        TitleScreen title = new TitleScreen();
        mc.setScreen(title);
        pressG();
        assertEquals(title, mc.screen);
        mc.setScreen(null);
        // With no player, G must not open the menu.
        mc.player = null;
        pressG();
        assertNull(mc.screen);
    }

    @Test
    void theWindowStaysOpenDuringAStopOnly() {
        long window = mc.getWindow().getWindow();
        // A callback must already be set before the stop, and START must keep the same one at the
        // same address.
        long callback = closeCallback();
        assertNotEquals(0L, callback);
        deliver(mc.player.getUUID(), TimeStopPayload.PHASE_START);
        assertEquals(callback, closeCallback());

        // Both paths are tried: Alt+F4 with the flag set must leave it cleared, and a flag set
        // before a tick must not stop the game.
        GLFW.glfwSetWindowShouldClose(window, true);
        mc.keyPress(GLFW.GLFW_KEY_F4, GLFW.GLFW_MOD_ALT);
        assertFalse(GLFW.glfwWindowShouldClose(window));
        GLFW.glfwSetWindowShouldClose(window, true);
        mc.tick();
        assertTrue(mc.isRunning());

        deliver(mc.player.getUUID(), TimeStopPayload.PHASE_END);
        GLFW.glfwSetWindowShouldClose(window, true);
        mc.tick();
        assertFalse(mc.isRunning());
        // The flag is cleared so the shared window carries no close request into later tests.
        GLFW.glfwSetWindowShouldClose(window, false);
    }
}
