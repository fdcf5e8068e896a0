/*
 * Full-screen menu drawn from fixed-color fills. init derives the panel and portrait geometry from
 * the current scaled screen size and places the two widgets relative to it. render then draws the
 * opaque background, the panel with the portrait and title, and finally the widgets, using the
 * same layout fields, so panel and widgets line up only after init has run. The subtitles toggle
 * flips the stored ClientConfig setting on click and reads it back every frame, so its look always
 * follows the config. The close link simply closes the screen.
 */
package ru.zalsavan.timedrfreeman.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The mod's menu, opened with {@link ModKeybinds#OPEN_MENU}: a portrait, the title, a subtitles
 * toggle and a close link. Hardcoded colors; both widgets draw themselves by hand.
 */
public class GManMenuScreen extends Screen {
    /**
     * Drawn whole by drawPanel, with its 512x512 source scaled into the portrait square.
     */
    private static final ResourceLocation PORTRAIT =
            ResourceLocation.fromNamespaceAndPath("timedrfreeman", "textures/gui/gman.png");

    /**
     * ARGB colors; PANEL is slightly translucent (alpha 0xF2) and LINE_SOFT is the LINE color at
     * alpha 0x55.
     */
    private static final int VOID = 0xFF050608;
    private static final int PANEL = 0xF2101218;
    private static final int LINE = 0xFF4A5868;
    private static final int LINE_SOFT = 0x554A5868;
    private static final int TEXT = 0xFFE8EEF4;
    private static final int TEXT_DIM = 0xFF8A96A6;
    private static final int ACCENT_ON = 0xFF7EC8E3;
    private static final int ACCENT_OFF = 0xFF5A6573;

    /**
     * Set in init and read by drawPanel; the widget positions are derived from the same values.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int portraitSize;

    public GManMenuScreen() {
        super(Component.translatable("screen.timedrfreeman.menu.title"));
    }

    @Override
    protected void init() {
        // Clearing first keeps widgets from piling up when init runs again, for example after a
        // resize.
        clearWidgets();
        // Screens of 384 or less in either dimension get the 128 minimum, and 552 or more gets
        // 184. The panel width works out between 260 and 300: a 300-wide screen gives min(252,
        // 300) = 252, which is raised to 260.
        portraitSize = Mth.clamp(Math.min(width, height) / 3, 128, 184);
        panelW = Mth.clamp(Math.min(width - 48, 300), 260, 320);
        // Portrait plus room for the title, the toggle and the close link
        panelH = portraitSize + 150;
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;

        int btnW = panelW - 48;
        int btnX = panelX + 24;
        // Portrait top is panelY + 20, the title sits portraitSize + 36 below panelY and its rule
        // at portraitSize + 49, so the toggle starts 17 pixels under the rule. The close link ends
        // at portraitSize + 120, leaving 30 pixels before the panel's bottom edge.
        int toggleY = panelY + portraitSize + 66;

        addRenderableWidget(new SubtitlesToggle(btnX, toggleY, btnW, 30));
        addRenderableWidget(new CloseLink(btnX, toggleY + 38, btnW, 16));
    }

    /**
     * Left empty so no blur is drawn behind the menu.
     */
    @Override
    protected void renderBlurredBackground(float partialTick) {
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, VOID);
        // fillGradient blends top to bottom, so the left strip fades out downward and the right
        // strip fades in downward.
        graphics.fillGradient(0, 0, 48, height, 0x33141A22, 0);
        graphics.fillGradient(width - 48, 0, width, height, 0, 0x33141A22);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn by hand in this order so the widgets end up on top of the panel.
        renderBackground(graphics, mouseX, mouseY, partialTick);
        drawPanel(graphics);
        for (Renderable renderable : renderables) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    private void drawPanel(GuiGraphics graphics) {
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, PANEL);
        hLine(graphics, panelX, panelX + panelW, panelY, LINE);
        hLine(graphics, panelX, panelX + panelW, panelY + panelH - 1, LINE);
        vLine(graphics, panelX, panelY, panelY + panelH, LINE);
        vLine(graphics, panelX + panelW - 1, panelY, panelY + panelH, LINE);

        int px = panelX + (panelW - portraitSize) / 2;
        int py = panelY + 20;
        // The whole 512x512 texture, scaled into the portrait square.
        graphics.fill(px - 3, py - 3, px + portraitSize + 3, py + portraitSize + 3, 0xFF000000);
        graphics.fill(px - 1, py - 1, px + portraitSize + 1, py + portraitSize + 1, LINE);
        // Source region 0..512 of a 512x512 texture, stretched to portraitSize on both axes.
        graphics.blit(PORTRAIT, px, py, portraitSize, portraitSize, 0.0F, 0.0F, 512, 512, 512, 512);

        int titleY = py + portraitSize + 16;
        // Centered on the screen width, which matches the panel center to within a pixel because
        // the panel is centered.
        graphics.drawCenteredString(font, title, width / 2, titleY, TEXT);
        hLine(graphics, panelX + 40, panelX + panelW - 40, titleY + 13, LINE_SOFT);
    }

    private static void hLine(GuiGraphics g, int x1, int x2, int y, int color) {
        // Min and max make argument order irrelevant; the line is one pixel thick and excludes x2.
        g.fill(Math.min(x1, x2), y, Math.max(x1, x2), y + 1, color);
    }

    private static void vLine(GuiGraphics g, int x, int y1, int y2, int color) {
        g.fill(x, Math.min(y1, y2), x + 1, Math.max(y1, y2), color);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the menu is open.
        return false;
    }

    private final class SubtitlesToggle extends AbstractWidget {
        private SubtitlesToggle(int x, int y, int w, int h) {
            super(x, y, w, h, Component.empty());
            setTooltip(Tooltip.create(Component.translatable("screen.timedrfreeman.menu.subtitles.tip")));
        }

        @Override
        public void onClick(double mouseX, double mouseY) {
            ClientConfig.setShowSubtitles(!ClientConfig.showSubtitles());
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean on = ClientConfig.showSubtitles();
            boolean hot = isHoveredOrFocused();
            int bg = hot ? 0xF0161A22 : 0xF00A0C10;
            // The accent border shows only when hovered or focused with subtitles on; hovering
            // with them off uses LINE, and the idle border is LINE_SOFT.
            int border = hot ? (on ? ACCENT_ON : LINE) : LINE_SOFT;

            graphics.fill(getX(), getY(), getX() + width, getY() + height, bg);
            hLine(graphics, getX(), getX() + width, getY(), border);
            hLine(graphics, getX(), getX() + width, getY() + height - 1, border);
            vLine(graphics, getX(), getY(), getY() + height, border);
            vLine(graphics, getX() + width - 1, getY(), getY() + height, border);

            // On/off indicator: a small filled square.
            int pip = on ? ACCENT_ON : ACCENT_OFF;
            // A 6x6 square, 12 pixels in from the left and vertically centered.
            graphics.fill(getX() + 12, getY() + height / 2 - 3, getX() + 18, getY() + height / 2 + 3, pip);

            Component label = Component.translatable(on
                    ? "screen.timedrfreeman.menu.subtitles.on"
                    : "screen.timedrfreeman.menu.subtitles.off");
            // Shifted 4 pixels right to clear the pip; (height - 8) / 2 centers an 8-pixel text
            // line.
            graphics.drawCenteredString(font, label, getX() + width / 2 + 4,
                    getY() + (height - 8) / 2, on ? TEXT : TEXT_DIM);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    private final class CloseLink extends AbstractWidget {
        private CloseLink(int x, int y, int w, int h) {
            super(x, y, w, h, Component.translatable("screen.timedrfreeman.menu.close"));
        }

        @Override
        public void onClick(double mouseX, double mouseY) {
            // Screen.onClose clears the current screen, returning to the game.
            onClose();
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int color = isHoveredOrFocused() ? ACCENT_ON : TEXT_DIM;
            graphics.drawCenteredString(font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, color);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }
}
