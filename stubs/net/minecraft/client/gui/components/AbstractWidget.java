/*
 * Stand-in for Minecraft's AbstractWidget: a box on a screen that is hovered when the mouse is over it,
 * draws itself, and takes clicks; its tooltip shows while hovered.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractWidget implements Renderable {
    protected int width;
    protected int height;
    private final int x;
    private final int y;
    private final Component message;
    @Nullable
    private Tooltip tooltip;
    private boolean hovered;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Component getMessage() {
        return message;
    }

    public void setTooltip(@Nullable Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Checks only the box, unlike Minecraft, where an inactive or invisible widget is never
        // under the mouse.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * Focus never counts here, while Minecraft's widget also answers true when focused.
     */
    public boolean isHoveredOrFocused() {
        return hovered;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    @Override
    public final void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hovered = isMouseOver(mouseX, mouseY);
        renderWidget(graphics, mouseX, mouseY, partialTick);
        // Paints the tooltip at once as plain text beside the mouse, not in Minecraft's framed
        // tooltip box.
        if (hovered && tooltip != null) {
            graphics.drawString(Minecraft.getInstance().font, tooltip.message().getString(), mouseX + 12, mouseY - 12, 0xFFFFFFFF);
        }
    }

    protected abstract void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    protected abstract void updateWidgetNarration(NarrationElementOutput output);

    protected void defaultButtonNarrationText(NarrationElementOutput output) {
        output.add(getMessage());
    }
}
