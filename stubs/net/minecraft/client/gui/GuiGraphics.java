/*
 * Stand-in for Minecraft's GuiGraphics: paints into an image with Java 2D and keeps a list of the text,
 * textures and sprites it drew. Textures come from the class path; a missing one is drawn as a checker.
 */
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    public final List<Drawn> drawn = new ArrayList<>();
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage target) {
        graphics = target.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** A vertical gradient, from the top colour to the bottom one. */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        graphics.setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the region (u, v, uWidth, vHeight) of a textureWidth x textureHeight texture into the box. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage image = texture(texture);
        double sx = image.getWidth() / (double) textureWidth;
        double sy = image.getHeight() / (double) textureHeight;
        graphics.drawImage(image, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + uWidth) * sx), (int) ((v + vHeight) * sy), null);
        drawn.add(new Drawn("texture", texture.toString(), x, y));
    }

    /**
     * Loads the sprite's PNG straight from the class path and stretches it to the box, while
     * Minecraft takes it from the GUI sprite atlas and follows its scaling metadata (stretch, tile
     * or nine-slice).
     */
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        graphics.drawImage(texture(ResourceLocation.fromNamespaceAndPath(sprite.getNamespace(),
                "textures/gui/sprites/" + sprite.getPath() + ".png")), x, y, width, height, null);
        drawn.add(new Drawn("sprite", sprite.toString(), x, y));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, new FormattedCharSequence(text), x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        if (dropShadow) paint(font, text.text(), x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        paint(font, text.text(), x, y, color);
        drawn.add(new Drawn("text", text.text(), x, y));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color);
    }

    private void paint(Font font, String text, int x, int y, int color) {
        graphics.setFont(font.awtFont);
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + font.metrics.getAscent());
    }

    private static BufferedImage texture(ResourceLocation id) {
        return TEXTURES.computeIfAbsent(id, key -> {
            try (InputStream in = ResourceManager.open(key)) {
                if (in != null) return ImageIO.read(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            BufferedImage checker = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
            checker.setRGB(0, 0, 0xF800F8);
            checker.setRGB(1, 1, 0xF800F8);
            return checker;
        });
    }

    /** One thing drawn: its kind ("text", "texture" or "sprite"), what it was, and where. */
    public record Drawn(String kind, String what, int x, int y) {
    }
}
