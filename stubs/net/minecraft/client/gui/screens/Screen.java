/*
 * Stand-in for Minecraft's Screen: sized to the window when opened, draws a dimmed background and its
 * widgets, gives clicks to the widget under the mouse, and closes on Escape.
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen implements Renderable {
    public int width;
    public int height;
    protected final Component title;
    protected final List<Renderable> renderables = new ArrayList<>();
    protected Font font;
    protected Minecraft minecraft;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public List<AbstractWidget> children() {
        return List.copyOf(children);
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : renderables) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBlurredBackground(partialTick);
        // Paints the same dark gradient whether or not a world is loaded, where Minecraft's
        // background depends on that.
        graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    /** The stand-in paints no world behind a screen, so there is nothing to blur. */
    protected void renderBlurredBackground(float partialTick) {
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Only Escape is handled, and it always closes; Minecraft also checks shouldCloseOnEsc,
        // moves focus on Tab, and passes keys to the focused widget.
        if (key != GLFW.GLFW_KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : children()) {
            if (widget.isMouseOver(mouseX, mouseY)) {
                // Any button reaches onClick here, with no click sound or focus change.
                widget.onClick(mouseX, mouseY);
                return true;
            }
        }
        return false;
    }
}
