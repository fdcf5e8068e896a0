/*
 * Client event handlers that enforce and decorate the time stop held by ClientTimeStop.
 * ClientTimeStop.clientTick runs on every Post tick, and the menu hotkey loop runs on every Pre
 * tick; every other step checks ClientTimeStop.isActive and returns early when no stop is running.
 * The Pre and Post tick handlers both reassert WindowCloseGuard, the local player's stabilized
 * state and the sound manager, so these are restored before and after the game's own tick. The
 * highest-priority listeners cancel entity ticks, pausing, blocked screens, movement, interactions
 * and foreign sounds before lower-priority listeners see them. The render hooks scale fog, fog
 * color and FOV by effectIntensity.
 */
package ru.zalsavan.timedrfreeman.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPauseChangeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

import ru.zalsavan.timedrfreeman.FreezeUtil;
import ru.zalsavan.timedrfreeman.ModSounds;

/**
 * Client-side hooks for the time stop.
 *
 * <p>While the stop is active this class freezes every entity except the local player, blocks
 * the pause, title and multiplayer screens, cancels movement and interaction input, mutes every
 * sound except the stop's own audio, and draws the visual layer (fog, empty hearts, subtitles,
 * ash). All of it gates on {@link ClientTimeStop#isActive}, except the menu hotkey.
 */
@EventBusSubscriber(modid = "timedrfreeman", value = Dist.CLIENT)
public final class ClientTimeStopEvents {

    private ClientTimeStopEvents() {
    }

    /**
     * Dust particle with a pale blue-grey color of (0.7, 0.76, 0.84) and a scale of 0.55, shared
     * by every ash spawn in onClientTick.
     */
    private static final DustParticleOptions ASH = new DustParticleOptions(new Vector3f(0.7F, 0.76F, 0.84F), 0.55F);

    /**
     * Vanilla atlas sprites for an empty heart outline; drawEmptyHearts picks the hardcore variant
     * when the level data reports hardcore.
     */
    private static final ResourceLocation HEART_CONTAINER = ResourceLocation.withDefaultNamespace("hud/heart/container");
    private static final ResourceLocation HEART_CONTAINER_HARDCORE = ResourceLocation.withDefaultNamespace("hud/heart/container_hardcore");

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderFrame(RenderFrameEvent.Pre event) {
        // glueLocalHand is called before every frame for any client during a stop, while
        // onCameraAngles repeats it only for the player who stopped time.
        if (!ClientTimeStop.isActive()) return;
        ClientTimeStop.glueLocalHand();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onClientEntityTick(EntityTickEvent.Pre event) {
        // The integrated server posts this event for its own entities too; those are its to freeze.
        if (!event.getEntity().level().isClientSide() || !ClientTimeStop.isActive()) return;
        // Freezing and then canceling means the entity's own tick logic is skipped this tick; the
        // local player keeps ticking, and onMovement zeroes its key input instead.
        Entity entity = event.getEntity();
        if (entity instanceof LocalPlayer) return;
        FreezeUtil.freezeInPlace(entity);
        event.setCanceled(true);
    }

    /**
     * Blocks pausing while the stop is active.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPause(ClientPauseChangeEvent.Pre event) {
        if (!ClientTimeStop.isActive()) return;
        // Only a switch into pause is canceled; unpausing passes through, and sound is resumed in
        // case it was already paused on the way.
        if (event.isPaused()) {
            event.setCanceled(true);
            Minecraft.getInstance().getSoundManager().resume();
        }
    }

    /**
     * Handles the menu hotkey on every tick; while the stop is active, also keeps the window
     * guard, the local player and the sound engine in their stopped state.
     */
    @SubscribeEvent
    public static void onClientTickPre(ClientTickEvent.Pre event) {
        // consumeClick drains every queued press, so several presses in one tick toggle several
        // times. The key opens the menu only when no screen is shown and closes it only when this
        // menu is on top; any other screen is left alone.
        while (ModKeybinds.OPEN_MENU.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) continue; // not in a world: nothing to toggle
            if (mc.screen == null) {
                mc.setScreen(new GManMenuScreen());
            } else if (mc.screen instanceof GManMenuScreen) {
                mc.setScreen(null);
            }
        }
        // Runs before the game's own tick, so the guard, player state and sound are restored
        // before the tick logic can change them.
        if (!ClientTimeStop.isActive()) return;
        WindowCloseGuard.blockIfNeeded();
        ClientTimeStop.stabilizeLocalPlayer();
        Minecraft.getInstance().getSoundManager().resume();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Placed before the isActive check, so ClientTimeStop advances its own state on every
        // tick, with or without a stop.
        ClientTimeStop.clientTick();
        if (!ClientTimeStop.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        // install is repeated on each active tick, not only during client setup.
        WindowCloseGuard.install();
        WindowCloseGuard.blockIfNeeded();
        mc.getSoundManager().resume();
        // Pause/title/multiplayer screens are always closed; the death screen only stays while the player is dying.
        if (mc.screen instanceof PauseScreen
                || mc.screen instanceof TitleScreen
                || mc.screen instanceof JoinMultiplayerScreen) {
            mc.setScreen(null);
        }
        // A death screen that is open while the player is alive, for example after a respawn, is
        // closed on the next tick.
        if (mc.screen instanceof DeathScreen && !isSequenceFinishingDeath(mc)) {
            mc.setScreen(null);
        }

        LocalPlayer player = mc.player;
        // Both the player and the level are needed for stabilizing and for particle spawning
        // below.
        if (player == null || mc.level == null) return;

        ClientTimeStop.stabilizeLocalPlayer();

        // Ash around the eyes, every 4 game ticks, only for the player who stopped time.
        if (ClientTimeStop.isLocalFreeman() && mc.level.getGameTime() % 4L == 0L) {
            Vec3 eye = player.getEyePosition();
            // nextDouble is in [0, 1), so x and z offsets span -2.25 to 2.25 blocks and y spans
            // -0.44 to 1.76, placing most ash above eye level.
            double ox = (mc.level.random.nextDouble() - 0.5) * 4.5;
            double oy = (mc.level.random.nextDouble() - 0.2) * 2.2;
            double oz = (mc.level.random.nextDouble() - 0.5) * 4.5;
            mc.level.addParticle(ASH, eye.x + ox, eye.y + oy, eye.z + oz, 0, 0, 0);
            // About one spawn in four also adds a mycelium particle, pulled closer to the eyes:
            // 40% of the offset horizontally and 30% vertically.
            if (mc.level.random.nextInt(4) == 0) {
                mc.level.addParticle(ParticleTypes.MYCELIUM, eye.x + ox * 0.4, eye.y + oy * 0.3, eye.z + oz * 0.4, 0, 0, 0);
            }
        }
    }

    /**
     * Phase 2 cannot arrive once the client has left the world, so leaving ends the stop here.
     */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // The isActive check keeps end() from running when no stop is in progress.
        if (ClientTimeStop.isActive()) ClientTimeStop.end();
    }

    /**
     * True only while a local player exists and is dead or dying; both screen handlers use it to
     * decide whether a DeathScreen may stay open.
     */
    private static boolean isSequenceFinishingDeath(Minecraft mc) {
        return mc.player != null && mc.player.isDeadOrDying();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (!ClientTimeStop.isActive()) return;
        // A null screen passes through untouched.
        if (event.getScreen() == null) return;
        if (event.getScreen() instanceof PauseScreen
                || event.getScreen() instanceof TitleScreen
                || event.getScreen() instanceof JoinMultiplayerScreen) {
            event.setCanceled(true);
            Minecraft.getInstance().getSoundManager().resume();
        }
        if (event.getScreen() instanceof DeathScreen && !isSequenceFinishingDeath(Minecraft.getInstance())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onKey(InputEvent.Key event) {
        if (!ClientTimeStop.isActive()) return;
        // Escape closes a pause screen that got past onScreenOpening and resumes sound; the key
        // event itself is not canceled.
        if (event.getKey() == GLFW.GLFW_KEY_ESCAPE) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.screen instanceof PauseScreen) {
                mc.setScreen(null);
            }
            mc.getSoundManager().resume();
        }
        // Alt+F4 during the stop goes through the window-close guard.
        if (event.getKey() == GLFW.GLFW_KEY_F4 && (event.getModifiers() & GLFW.GLFW_MOD_ALT) != 0) {
            WindowCloseGuard.blockIfNeeded();
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMovement(MovementInputUpdateEvent event) {
        if (!ClientTimeStop.isActive()) return;
        // Clears the direction, jump and sneak flags and both impulses, so keys give the local
        // player no movement while it still ticks normally.
        event.getInput().up = false;
        event.getInput().down = false;
        event.getInput().left = false;
        event.getInput().right = false;
        event.getInput().jumping = false;
        event.getInput().shiftKeyDown = false;
        event.getInput().forwardImpulse = 0;
        event.getInput().leftImpulse = 0;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        if (ClientTimeStop.isActive()) {
            // Canceling blocks the attack, use and pick-block mappings; setSwingHand(false) also
            // suppresses the arm swing.
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlaySound(PlaySoundEvent event) {
        if (!ClientTimeStop.isActive() || event.getSound() == null) return;
        // Matching is by path only, ignoring namespace: the drone's path or any path starting with
        // gman_exit plays, and every other sound is set to null so it is dropped.
        String path = event.getSound().getLocation().getPath();
        if (!path.equals(ModSounds.TIMESTOP_DRONE.getId().getPath()) && !path.startsWith("gman_exit")) {
            event.setSound(null);
        }
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (!ClientTimeStop.isActive() || !ClientTimeStop.isLocalFreeman()) return;
        // Zero roll keeps the camera level for the player who stopped time.
        event.setRoll(0);
        ClientTimeStop.glueLocalHand();
    }

    @SubscribeEvent
    public static void onFov(ComputeFovModifierEvent event) {
        if (!ClientTimeStop.isActive()) return;
        float intensity = ClientTimeStop.effectIntensity();
        // Narrows FOV by up to 5%: with intensity 1.0 a modifier of 1.0 becomes 0.95, and with 0.5
        // it becomes 0.975.
        event.setNewFovModifier(event.getFovModifier() * (1.0F - 0.05F * intensity));
    }

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        if (!ClientTimeStop.isActive()) return;
        // The half factor limits the blend to halfway: at intensity 1.0 a far plane of 192 becomes
        // lerp(0.5, 192, 64) = 128.
        float intensity = ClientTimeStop.effectIntensity() * 0.5F;
        event.setNearPlaneDistance(Mth.lerp(intensity, event.getNearPlaneDistance(), 6.0F));
        event.setFarPlaneDistance(Mth.lerp(intensity, event.getFarPlaneDistance(), 64.0F));
        // The event must be canceled for the changed plane distances to take effect.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!ClientTimeStop.isActive()) return;
        // Pulls fog toward grey-blue by up to 40%: at intensity 1.0 a red of 1.0 becomes 1.0 + 0.4
        // * (0.52 - 1.0) = 0.808.
        float intensity = ClientTimeStop.effectIntensity() * 0.4F;
        event.setRed(Mth.lerp(intensity, event.getRed(), 0.52F));
        event.setGreen(Mth.lerp(intensity, event.getGreen(), 0.58F));
        event.setBlue(Mth.lerp(intensity, event.getBlue(), 0.64F));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHealthLayerPre(RenderGuiLayerEvent.Pre event) {
        if (!ClientTimeStop.isActive() || !ClientTimeStop.isLocalFreeman()) return;
        // Hiding the real health layer leaves room for drawEmptyHearts, called from onRenderGui.
        if (isHealthLayer(event.getName())) {
            event.setCanceled(true);
        }
        // A player who only witnessed the stop keeps the normal health bar.
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!ClientTimeStop.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics graphics = event.getGuiGraphics();
        if (ClientTimeStop.isLocalFreeman()) {
            drawEmptyHearts(graphics, mc);
        }

        String subtitle = ClientTimeStop.currentSubtitle();
        if (subtitle == null || !ClientTimeStop.isVoicePlaying() || !ClientConfig.showSubtitles()) return;
        // The subtitle fade is scaled by effect intensity, and anything at 0.02 alpha or below is
        // not drawn.
        float alpha = ClientTimeStop.subtitleAlpha() * ClientTimeStop.effectIntensity();
        if (alpha <= 0.02F) return;

        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();
        // Near-white text at full alpha, with a black shadow capped at 160/255 alpha that is drawn
        // one pixel down and right, beneath the text.
        int color = argb((int) (255 * alpha), 236, 242, 248);
        int shadow = argb((int) (160 * alpha), 0, 0, 0);
        Font font = mc.font;
        int maxWidth = (int) (width * 0.78F);
        List<FormattedCharSequence> lines = font.split(Component.literal(subtitle), maxWidth);
        // Anchors the block so its last line sits 78 pixels above the bottom: with 3 lines and a
        // 9-pixel font, the first line starts at height - 78 - 2 * 12 = height - 102.
        int y = height - 78 - (lines.size() - 1) * (font.lineHeight + 3);
        for (FormattedCharSequence line : lines) {
            int x = (width - font.width(line)) / 2;
            graphics.drawString(font, line, x + 1, y + 1, shadow, false);
            graphics.drawString(font, line, x, y, color, false);
            y += font.lineHeight + 3;
        }
    }

    private static boolean isHealthLayer(ResourceLocation name) {
        // Matches the NeoForge layer id, or any namespace whose path is player_health.
        return name.equals(VanillaGuiLayers.PLAYER_HEALTH) || name.getPath().equals("player_health");
    }

    /**
     * Draws only the empty heart containers from the vanilla atlas, one per two points of
     * max health (1 to 10), in place of the health bar.
     */
    private static void drawEmptyHearts(GuiGraphics graphics, Minecraft mc) {
        LocalPlayer player = mc.player;
        if (player == null) return;
        // Uses the same anchor as the vanilla health bar: 91 pixels left of center and 39 above
        // the bottom, raised 10 more when the armor bar is shown.
        int left = mc.getWindow().getGuiScaledWidth() / 2 - 91;
        int top = mc.getWindow().getGuiScaledHeight() - 39;
        if (player.getArmorValue() > 0) top -= 10;
        boolean hardcore = mc.level != null && mc.level.getLevelData().isHardcore();
        ResourceLocation sprite = hardcore ? HEART_CONTAINER_HARDCORE : HEART_CONTAINER;
        // One container per two max health, rounded up: 20 gives 10 and 7 gives ceil(3.5) = 4.
        // Values above 20 still cap at 10, so there is a single row with 8-pixel spacing.
        int hearts = Mth.clamp(Mth.ceil(player.getMaxHealth() / 2.0F), 1, 10);
        for (int i = 0; i < hearts; i++) {
            graphics.blitSprite(sprite, left + i * 8, top, 9, 9);
        }
    }

    private static int argb(int a, int r, int g, int b) {
        // Masks each channel to 8 bits and packs them as 0xAARRGGBB; for example, argb(255, 236,
        // 242, 248) is 0xFFECF2F8.
        return (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
    }
}
