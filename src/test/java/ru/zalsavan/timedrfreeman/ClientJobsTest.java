/*
 * Acts as the client of a remote server. deliver encodes a TimeStopPayload with the registered
 * codec, hands the bytes to the client's connection and ticks, so no stop runs on the server and
 * the server mob keeps walking. Each test gets a fresh world but shares the Minecraft instance,
 * language and subtitle setting, so GameTest's cleanup ends any stop still active and restores
 * English and subtitles. START is expected to freeze the local view, input and screens, VOICE to
 * play the five exit lines with subtitles, and END to undo it all. Voice timing is measured in
 * real time through ExampleGame.play.
 */
package ru.zalsavan.timedrfreeman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import example.ExampleGame;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.zalsavan.timedrfreeman.client.ClientConfig;
import ru.zalsavan.timedrfreeman.client.ClientTimeStop;
import ru.zalsavan.timedrfreeman.network.TimeStopPayload;

/** The client as the client of a server elsewhere: phases arrive as bytes and no server stop runs here. */
class ClientJobsTest extends GameTest {

    /**
     * Keeps only the draw calls of one kind, such as "text" or "sprite", in the order they were
     * drawn, so tests can compare exact lists or check membership.
     */
    private static List<String> drawn(Minecraft.Frame frame, String kind) {
        return frame.drawn().stream().filter(d -> d.kind().equals(kind)).map(GuiGraphics.Drawn::what).toList();
    }

    /**
     * Paths of the sounds now playing, in the sound manager's order; the subtitle test treats the
     * last entry as the newest sound.
     */
    private static List<String> playing() {
        return mc.getSoundManager().getPlaying().stream().map(sound -> sound.getLocation().getPath()).toList();
    }

    @Test
    void phaseZeroStopsTime() {
        UUID me = mc.player.getUUID();
        // A UI click is started before the stop, so the test can show that START silences what was
        // already playing.
        SimpleSoundInstance click = SimpleSoundInstance.forUI(
                SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("ui.button.click")), 1.0F, 1.0F);
        mc.getSoundManager().play(click);
        assertEquals(List.of("ui.button.click"), playing());
        // Spots taken before START: the client copies should not move afterwards, while the server
        // mob should, since only the client is stopped.
        Vec3 spot = mc.player.position();
        Vec3 mobSpot = world.clientMob().position();
        Vec3 serverMobSpot = world.mob().position();
        deliver(me, TimeStopPayload.PHASE_START);

        // The drone is taken as the first entry, which only works because START has already
        // stopped the click.
        SoundInstance drone = mc.getSoundManager().getPlaying().get(0);
        assertEquals(List.of("timestop_drone"), playing());
        assertTrue(drone.isLooping() && drone.getSource() == SoundSource.MASTER
                && drone.getAttenuation() == SoundInstance.Attenuation.NONE);
        // A sound started during the stop is expected to be refused, leaving the drone alone.
        mc.getSoundManager().play(click);
        assertEquals(List.of("timestop_drone"), playing());

        // Moving the player 2 blocks and holding forward for one tick must end with the player
        // back on the recorded spot and the forward input cleared.
        mc.player.setPos(spot.x + 2.0, spot.y, spot.z);
        mc.player.input.up = true;
        mc.tick();
        assertTrue(mc.player.isNoGravity() && mc.player.position().distanceToSqr(spot) < 1.0e-9);
        assertFalse(mc.player.input.up);
        assertEquals(0.0F, mc.player.input.forwardImpulse);
        assertTrue(world.clientMob().position().distanceToSqr(mobSpot) < 1.0e-9);
        // The server copy still moves, which shows the freeze lives only in the client.
        assertTrue(world.mob().position().distanceToSqr(serverMobSpot) > 0.0);

        // While the player is alive, Escape and the title, multiplayer and death screens are all
        // refused, leaving no screen open.
        mc.keyPress(GLFW.GLFW_KEY_ESCAPE, 0);
        mc.setScreen(new TitleScreen());
        mc.setScreen(new JoinMultiplayerScreen());
        mc.setScreen(new DeathScreen());
        assertNull(mc.screen);
        // A pause screen set on the field skips setScreen, so this checks that Escape alone also
        // closes it.
        mc.screen = new PauseScreen();
        mc.keyPress(GLFW.GLFW_KEY_ESCAPE, 0);
        assertNull(mc.screen);
        // With health at 0 the death screen is allowed.
        mc.player.setHealth(0.0F);
        mc.setScreen(new DeathScreen());
        assertTrue(mc.screen instanceof DeathScreen);
        // Even with some other screen open, a tick must not pause the game during the stop.
        mc.setScreen(new Screen(Component.empty()) { });
        mc.tick();
        assertFalse(mc.isPaused());

        mc.setScreen(null);
        // With no screen open, a click must not start an arm swing.
        mc.click(0.0, 0.0);
        assertFalse(mc.player.swinging);
    }

    @Test
    void phaseOnePlaysTheFiveLinesInOrderWithSubtitles() throws Exception {
        UUID me = mc.player.getUUID();
        List<String> lines = new ArrayList<>();
        List<Long> startedAt = new ArrayList<>();
        // Records each gman_exit line the first time it shows up as the newest sound, together
        // with the time it started. Subtitle alpha must be 0 at that moment, so each subtitle
        // fades in from nothing.
        Runnable watch = () -> {
            String line = playing().get(playing().size() - 1);
            if (line.startsWith("gman_exit") && !lines.contains(line)) {
                lines.add(line);
                startedAt.add(System.currentTimeMillis());
                assertEquals(0.0F, ClientTimeStop.subtitleAlpha());
            }
        };
        deliver(me, TimeStopPayload.PHASE_START);
        deliver(me, TimeStopPayload.PHASE_VOICE);
        // The first line starts on the tick inside deliver, before play's first tick, so watch
        // runs once here to catch it.
        watch.run();
        ExampleGame.play(mc, () -> lines.size() == 5 && ClientTimeStop.subtitleAlpha() == 1.0F, 25_000, watch);
        assertEquals(List.of("gman_exit01_en", "gman_exit02_en", "gman_exit03_en", "gman_exit04_en", "gman_exit05_en"), lines);
        // Each line must start its own duration plus the gap after the one before, with under 150
        // ms of slack (three 50 ms ticks). For a 3000 ms line and a 500 ms gap, the next line must
        // start 3500 to 3649 ms later.
        for (int i = 0; i < 4; i++) {
            long gap = startedAt.get(i + 1) - startedAt.get(i);
            long expected = ModSounds.EXIT_DURATIONS_MS[i] + ModSounds.GAP_BETWEEN_LINES_MS;
            assertTrue(gap >= expected && gap < expected + 150, "line " + (i + 2) + " after " + gap);
        }

        Minecraft.Frame frame = mc.render();
        // A long subtitle is wrapped into several text draws. Their distinct pieces, joined by
        // spaces, must rebuild the whole subtitle.
        List<GuiGraphics.Drawn> subtitle = frame.drawn().stream().filter(d -> d.kind().equals("text")).toList();
        int width = mc.getWindow().getGuiScaledWidth();
        assertTrue(subtitle.size() > 2);
        assertEquals(ClientTimeStop.currentSubtitle(), String.join(" ", subtitle.stream().map(GuiGraphics.Drawn::what).distinct().toList()));
        // The last wrapped piece sits 78 units above the bottom: the 720 px window at scale 2
        // gives a height of 360, so y is 282.
        assertEquals(mc.getWindow().getGuiScaledHeight() - 78, subtitle.get(subtitle.size() - 1).y());
        // Each piece fits within 78% of the scaled width: 640 × 0.78 = 499.2.
        assertTrue(subtitle.stream().allMatch(d -> mc.font.width(d.what()) <= width * 0.78F));
        ClientConfig.setShowSubtitles(false);
        assertTrue(drawn(mc.render(), "text").isEmpty());

        deliver(me, TimeStopPayload.PHASE_END);
        // The language is switched between stops, so the next VOICE must pick the _ru sound and
        // the Russian text of the first line.
        mc.getLanguageManager().setSelected("ru_ru");
        deliver(me, TimeStopPayload.PHASE_START);
        deliver(me, TimeStopPayload.PHASE_VOICE);
        // One tick after VOICE is enough for the first line to be playing.
        mc.tick();
        assertEquals(List.of("timestop_drone", "gman_exit01_ru"), playing());
        assertEquals("...Время, доктор Фримен?", ClientTimeStop.currentSubtitle());
    }

    @Test
    void theLookClosesInOnTheFreemanAlone() {
        // Replaces the normal world from joinNewWorld with a hardcore one, so the heart sprites
        // take their hardcore names.
        world = ExampleGame.newWorld(true);
        // The frame before the stop gives the fog that the stopped values are interpolated from.
        Minecraft.Frame before = mc.render();
        deliver(mc.player.getUUID(), TimeStopPayload.PHASE_START);
        ClientLevel level = mc.level;
        // Clearing the particles first means only those spawned during the stop are counted.
        level.particles.clear();
        // After 24 ticks the fog must be halfway from its old values toward 6..64 and the colour
        // 40% of the way toward its target. With a near fog of 0 before, the near value would be
        // 3.0.
        for (int i = 0; i < 24; i++) mc.tick();

        Minecraft.Frame frame = mc.render();
        assertEquals(Mth.lerp(0.5F, before.fogNear(), 6.0F), frame.fogNear(), 1.0e-3);
        assertEquals(Mth.lerp(0.5F, before.fogFar(), 64.0F), frame.fogFar(), 1.0e-3);
        assertEquals(Mth.lerp(0.4F, before.fogRed(), 0.52F), frame.fogRed(), 1.0e-5);
        assertEquals(Mth.lerp(0.4F, before.fogBlue(), 0.64F), frame.fogBlue(), 1.0e-5);
        assertEquals(0.95F, frame.fovModifier(), 1.0e-6);
        assertEquals(0.0F, frame.roll());
        // All ten hearts are drawn as empty containers while this player is the one stopped.
        assertEquals(Collections.nCopies(10, "minecraft:hud/heart/container_hardcore"), drawn(frame, "sprite"));
        // Six dust particles are expected, each within 2.25 blocks of the eye on x and on z.
        assertEquals(6, level.particles.stream().filter(p -> p.options() instanceof DustParticleOptions).count());
        Vec3 eye = mc.player.getEyePosition();
        assertTrue(level.particles.stream().allMatch(p -> Math.abs(p.x() - eye.x) <= 2.25 && Math.abs(p.z() - eye.z) <= 2.25));

        deliver(mc.player.getUUID(), TimeStopPayload.PHASE_END);
        // Once another player is the one stopped, the local player keeps gravity, full hearts and
        // no particles: the look belongs to that player alone.
        deliver(world.other().getUUID(), TimeStopPayload.PHASE_START);
        level.particles.clear();
        for (int i = 0; i < 8; i++) mc.tick();
        assertFalse(mc.player.isNoGravity());
        assertTrue(drawn(mc.render(), "sprite").contains("minecraft:hud/heart/full_hardcore"));
        assertTrue(level.particles.isEmpty());
    }

    @Test
    void phaseTwoResumesTime() {
        UUID me = mc.player.getUUID();
        Minecraft.Frame before = mc.render();
        Vec3 mobSpot = world.clientMob().position();
        deliver(me, TimeStopPayload.PHASE_START);
        deliver(me, TimeStopPayload.PHASE_VOICE);
        // VOICE has started the first line, so END below must cut both the drone and the voice.
        assertEquals(List.of("timestop_drone", "gman_exit01_en"), playing());
        deliver(me, TimeStopPayload.PHASE_END);

        assertFalse(ClientTimeStop.isActive() || mc.player.isNoGravity());
        assertTrue(playing().isEmpty());
        Minecraft.Frame frame = mc.render();
        // Fog and colour return to the unstopped frame's values, and the FOV modifier returns to
        // 1.
        assertEquals(List.of(before.fogNear(), before.fogRed(), 1.0F), List.of(frame.fogNear(), frame.fogRed(), frame.fovModifier()));
        assertTrue(drawn(frame, "sprite").contains("minecraft:hud/heart/full") && drawn(frame, "text").isEmpty());
        mc.tick();
        // After one tick the client mob moves again.
        assertTrue(world.clientMob().position().distanceToSqr(mobSpot) > 0.0);

        // A disconnect in the middle of a stop must land on the title screen with the stop cleared
        // and no sound left.
        deliver(me, TimeStopPayload.PHASE_START);
        mc.disconnect();
        assertTrue(mc.screen instanceof TitleScreen && !ClientTimeStop.isActive() && playing().isEmpty());
    }
}
