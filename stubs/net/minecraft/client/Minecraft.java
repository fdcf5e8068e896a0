/*
 * Stand-in for Minecraft's client: not the game, a plain host that runs the mod's code. It keeps the
 * client's world, player and screen, runs a client tick (with the integrated server's tick after it), takes
 * keys and clicks, and paints a frame into an image, posting NeoForge's events where the game posts them.
 */
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.ClientPauseChangeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    /** Far fog plane with 12 chunks of render distance; the near plane sits a tenth closer. */
    private static final float RENDER_DISTANCE = 192.0F;
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    /** The integrated server of single player; null when playing on a server elsewhere. */
    @Nullable
    public MinecraftServer singleplayerServer;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private boolean paused;
    private boolean running = true;
    private double mouseX;
    private double mouseY;

    public Minecraft(Window window, String language) {
        this.window = window;
        this.languageManager = new LanguageManager(language);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public boolean isPaused() {
        return paused;
    }

    /** False once the window was asked to close and the request stood at the end of a tick. */
    public boolean isRunning() {
        return running;
    }

    /** Runs the task on the main thread at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The client's connection: hands a payload's bytes to the handler registered for its id. */
    public void handlePayload(ResourceLocation id, FriendlyByteBuf buffer) {
        PayloadRegistrar.registration(id).receive(buffer, this::execute);
    }

    public void setScreen(@Nullable Screen next) {
        if (next != null && NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(next)).isCanceled()) return;
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Leaving the world, or losing the connection: the logout event, then no world, and the title screen. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        level = null;
        player = null;
        singleplayerServer = null;
        setScreen(new TitleScreen());
    }

    /** One game tick: the client's, then the integrated server's unless the game is paused. */
    public void tick() {
        GLFW.glfwPollEvents();
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (!paused && level != null) {
            level.tick();
            ServerPlayer self = singleplayerServer == null || player == null ? null
                    : singleplayerServer.getPlayerList().getPlayer(player.getUUID());
            if (self != null) {
                boolean wasDying = player.isDeadOrDying();
                player.setHealth(self.getHealth());
                if (!wasDying && player.isDeadOrDying()) setScreen(new DeathScreen());
            }
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        boolean pause = singleplayerServer != null && screen != null && screen.isPauseScreen();
        if (pause != paused && !NeoForge.EVENT_BUS.post(new ClientPauseChangeEvent.Pre(pause)).isCanceled()) {
            paused = pause;
            if (paused) soundManager.pause(); else soundManager.resume();
        }
        if (GLFW.glfwWindowShouldClose(window.getWindow())) running = false;
        if (!paused && singleplayerServer != null) singleplayerServer.tick();
    }

    /** A key press: the key event, then the open screen (Escape with none open pauses), then key mappings. */
    public void keyPress(int key, int modifiers) {
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, modifiers));
        if (screen != null) {
            screen.keyPressed(key, 0, modifiers);
        } else if (key == GLFW.GLFW_KEY_ESCAPE) {
            setScreen(new PauseScreen());
        }
        for (KeyMapping mapping : options.keyMappings) {
            if (mapping.matches(key)) mapping.click();
        }
    }

    /** A left click: on the open screen's widget under the mouse, or, with no screen, an attack. */
    public void click(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (screen != null) {
            screen.mouseClicked(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        } else if (player != null) {
            InputEvent.InteractionKeyMappingTriggered event =
                    NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered());
            if (!event.isCanceled() && event.shouldSwingHand()) player.swing();
        }
    }

    /**
     * Paints one frame: the view (a sky of the fog's colour), the HUD's health layer, then the open screen.
     */
    public Frame render() {
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        float roll = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(0.0F)).getRoll();
        float fov = NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(1.0F)).getNewFovModifier();
        // The event's distances count only where a listener canceled it.
        ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(RENDER_DISTANCE * 0.9F, RENDER_DISTANCE));
        ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.75F, 0.85F, 1.0F));

        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.fill(0, 0, width, height, 0xFF000000 | channel(color.getRed()) << 16
                | channel(color.getGreen()) << 8 | channel(color.getBlue()));
        if (player != null) {
            if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.PLAYER_HEALTH)).isCanceled()) {
                drawHealth(graphics, width, height);
            }
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        if (screen != null) screen.render(graphics, (int) mouseX, (int) mouseY, 0.0F);
        return new Frame(image, List.copyOf(graphics.drawn), roll, fov,
                fog.isCanceled() ? fog.getNearPlaneDistance() : RENDER_DISTANCE * 0.9F,
                fog.isCanceled() ? fog.getFarPlaneDistance() : RENDER_DISTANCE,
                color.getRed(), color.getGreen(), color.getBlue());
    }

    private void drawHealth(GuiGraphics graphics, int width, int height) {
        String kind = level != null && level.getLevelData().isHardcore() ? "_hardcore" : "";
        for (int i = 0; i < Mth.ceil(player.getMaxHealth() / 2.0F); i++) {
            int x = width / 2 - 91 + i * 8;
            graphics.blitSprite(ResourceLocation.withDefaultNamespace("hud/heart/container" + kind), x, height - 39, 9, 9);
            if (player.getHealth() > i * 2) {
                graphics.blitSprite(ResourceLocation.withDefaultNamespace("hud/heart/full" + kind), x, height - 39, 9, 9);
            }
        }
    }

    private static int channel(float value) {
        return Math.round(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
    }

    /** What a frame showed, and the view values it was painted with. */
    public record Frame(BufferedImage image, List<GuiGraphics.Drawn> drawn, float roll, float fovModifier,
            float fogNear, float fogFar, float fogRed, float fogGreen, float fogBlue) {
    }
}
