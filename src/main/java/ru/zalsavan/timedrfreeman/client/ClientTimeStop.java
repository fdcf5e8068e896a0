package ru.zalsavan.timedrfreeman.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import ru.zalsavan.timedrfreeman.FreezeUtil;
import ru.zalsavan.timedrfreeman.ModSounds;
import ru.zalsavan.timedrfreeman.network.TimeStopPayload;

/**
 * Client-side state machine for the time-stop effect.
 *
 * <p>Owns: the looping drone, sequential playback of the Exit monologue,
 * subtitle fade for the line currently being spoken, the intro ramp for the
 * darkening effect, and pinning the local Freeman in place during the freeze.</p>
 *
 * <p>Phases (from the payload):</p>
 * <ol>
 *   <li>0 -> start: sounds are silenced, the drone loops and the world freezes.</li>
 *   <li>1 -> the Exit lines play one after another.</li>
 *   <li>2 -> end: state is reset and sounds are stopped.</li>
 * </ol>
 */
public final class ClientTimeStop {

    // ---- overall state ----
    private static boolean active;
    /**
     * Set by phase 1 and cleared by start and end; gates line scheduling in clientTick.
     */
    private static boolean voicePlaying;
    @Nullable
    private static UUID freemanId;
    /**
     * Counts only while active; start resets it to 0.
     */
    private static int localTick; // ticks since start, for the intro ramp

    // ---- monologue playback ----
    private static int nextLineIndex;
    private static long voiceStartMs;
    private static long nextLineAtMs;

    // ---- audio ----
    @Nullable
    private static SoundInstance droneInstance;
    @Nullable
    private static SoundInstance currentLineInstance;

    // ---- subtitles ----
    @Nullable
    private static String currentSubtitle;
    private static float subtitleAlpha;       // 0..1
    /**
     * subtitleAlpha moves 0.1 per tick in this direction, so a full fade takes 10 ticks.
     */
    private static float subtitleFadeDir = 1f; // +1 fading in, -1 fading out

    // ---- player pinning ----
    @Nullable
    private static Vec3 lockedPos;
    /**
     * Gravity setting from before start, so end can put it back.
     */
    private static boolean hadNoGravity;
    private static boolean savedBobView;
    private static boolean bobViewOverridden;

    private ClientTimeStop() {
    }

    // ===== packet entry point =====

    public static void handle(TimeStopPayload payload) {
        // Unknown phases are ignored. Phase 1 arriving before phase 0 does nothing because
        // beginVoice checks active.
        switch (payload.phase()) {
            case 0 -> start(payload.freemanId());
            case 1 -> beginVoice();
            case 2 -> end();
            default -> {
            }
        }
    }

    // ===== public queries used by renderers/gui =====

    public static boolean isActive() {
        return active;
    }

    /** True while the time-stop is active and the local player is the Freeman. */
    public static boolean isLocalFreeman() {
        Minecraft mc = Minecraft.getInstance();
        return active && freemanId != null && mc.player != null && mc.player.getUUID().equals(freemanId);
    }

    public static boolean isVoicePlaying() {
        return voicePlaying;
    }

    @Nullable
    public static String currentSubtitle() {
        return currentSubtitle;
    }

    public static float subtitleAlpha() {
        return subtitleAlpha;
    }

    /** 0..1 intro ramp (0 at start, 1 after 25 ticks) for the darkening effect. */
    public static float effectIntensity() {
        if (!active) return 0f;
        // Example: tick 10 gives 0.4; from tick 25 on it stays at 1.
        return Math.min(1f, localTick / 25f);
    }

    // ===== per-tick =====

    public static void clientTick() {
        if (!active) {
            return;
        }

        localTick++;

        // Subtitle fade.
        subtitleAlpha = clamp(subtitleAlpha + subtitleFadeDir * 0.1f, 0f, 1f);

        // Runs every tick because anything that moved the player or other entities since the last
        // tick is undone here.
        stabilizeLocalPlayer();
        freezeWorldVisuals();

        // Monologue line scheduling.
        if (voicePlaying) {
            // Wall-clock time keeps line spacing independent of tick rate, though a line can still
            // start up to one tick late.
            long now = System.currentTimeMillis();
            // The same index reads EXIT_EN, EXIT_RU, both subtitle arrays and the durations, so
            // all must keep the same order and length.
            if (nextLineIndex < ModSounds.EXIT_DURATIONS_MS.length && now >= nextLineAtMs) {
                playLine(nextLineIndex);
                // Measured from the actual start, so a late line pushes every later one back.
                // Example: line 0 at t schedules line 1 at t + 2900 + 450 = t + 3350 ms. At most
                // one line starts per tick.
                nextLineAtMs = now + ModSounds.EXIT_DURATIONS_MS[nextLineIndex]
                        + ModSounds.GAP_BETWEEN_LINES_MS;
                nextLineIndex++;
            }
        }
    }

    /**
     * Re-pins the local Freeman to the locked position and settles his
     * first-person hand.
     *
     * <p>Guarded on {@link #isLocalFreeman()}: a client whose player is not the
     * Freeman must not pin its own normal movement.</p>
     */
    public static void stabilizeLocalPlayer() {
        Minecraft mc = Minecraft.getInstance();
        // lockedPos stays null if there was no player when phase 0 arrived, so pinning is skipped
        // for that session.
        if (mc.player == null || !isLocalFreeman() || lockedPos == null) {
            return;
        }
        FreezeUtil.lockFreemanRooted(mc.player, lockedPos);
        glueFirstPersonHand(mc.player);
    }

    /**
     * Hard-sets the previous position to the locked spot so the renderer's
     * interpolation has nothing to move toward, and snaps the player back if
     * anything moved him.
     */
    public static void glueLocalHand() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !isLocalFreeman() || lockedPos == null) {
            return;
        }
        LocalPlayer player = mc.player;

        // The interpolation starting point is the locked spot.
        player.xo = lockedPos.x;
        player.yo = lockedPos.y;
        player.zo = lockedPos.z;
        player.xOld = lockedPos.x;
        player.yOld = lockedPos.y;
        player.zOld = lockedPos.z;
        // Snap back any stray movement; a no-op if nothing moved.
        if (player.position().distanceToSqr(lockedPos) > 1.0e-6) {
            player.setPos(lockedPos.x, lockedPos.y, lockedPos.z);
        }

        glueFirstPersonHand(player);
    }

    /**
     * Settles the previous rotation and hand bob on the current rotation and
     * clears walk, attack and hurt animations so the first-person arm does not sway.
     */
    private static void glueFirstPersonHand(LocalPlayer player) {
        float yaw = player.getYRot();
        float pitch = player.getXRot();
        player.yRotO = yaw;
        player.xRotO = pitch;
        // The first-person arm trails from the bob values toward the rotation; with both equal to
        // it there is no lag left to sway.
        player.yBob = yaw;
        player.yBobO = yaw;
        player.xBob = pitch;
        player.xBobO = pitch;
        player.walkAnimation.setSpeed(0.0f);
        player.attackAnim = 0.0f;
        player.oAttackAnim = 0.0f;

        // Hurt shake is driven by hurtTime at render time. It must stay zero.
        player.hurtTime = 0;
        player.hurtDuration = 0;
    }

    // ===== world freeze =====

    /**
     * Re-applies motion/interpolation freezing to every loaded entity except the
     * Freeman and the local player. Runs once per client tick.
     */
    public static void freezeWorldVisuals() {
        Minecraft mc = Minecraft.getInstance();
        if (!active || mc.level == null) {
            return;
        }
        for (Entity e : mc.level.entitiesForRendering()) {
            // On other clients this skip leaves the Freeman unfrozen by this loop; on his own
            // client he is the local player.
            if (freemanId != null && e.getUUID().equals(freemanId)) {
                continue;
            }
            // Skipped even when not the Freeman, so a non-Freeman local player keeps moving
            // normally.
            if (e == mc.player) {
                // the local player is handled by stabilizeLocalPlayer()
                continue;
            }
            FreezeUtil.freezeInPlace(e);
        }
    }

    // ===== internals =====

    private static void start(UUID id) {
        Minecraft mc = Minecraft.getInstance();

        // Install the window-close veto hook for this session.
        WindowCloseGuard.install();

        active = true;
        voicePlaying = false;
        freemanId = id;
        localTick = 0;
        nextLineIndex = 0;
        voiceStartMs = 0;
        nextLineAtMs = 0;
        currentSubtitle = null;
        subtitleAlpha = 0f;
        subtitleFadeDir = 1f;
        currentLineInstance = null;
        lockedPos = null;
        hadNoGravity = false;
        bobViewOverridden = false;

        // Silence every sound the game started before, then resume the sound
        // manager so the drone and G-Man lines started afterwards can play.
        mc.getSoundManager().stop();
        mc.getSoundManager().resume();

        // Freeze the Freeman himself: no motion, no gravity, and pin his
        // position so he cannot fall, slide or walk.
        if (mc.player != null && isLocalFreeman()) {
            lockedPos = mc.player.position();
            // Captured before setNoGravity(true); in the reverse order end would restore true and
            // leave him floating.
            hadNoGravity = mc.player.isNoGravity();
            mc.player.setNoGravity(true);
            FreezeUtil.lockFreemanRooted(mc.player, lockedPos);
        }

        // Freeze the rest of the world's visuals immediately.
        if (mc.level != null) {
            for (Entity e : mc.level.entitiesForRendering()) {
                if (freemanId != null && e.getUUID().equals(freemanId)) {
                    continue;
                }
                if (e == mc.player) {
                    // The local Freeman was pinned by lockFreemanRooted
                    // above; any other local player is not pinned here.
                    continue;
                }
                FreezeUtil.freezeInPlace(e);
            }
        }

        // Begin the looping drone.
        playDrone(mc);
    }

    private static void beginVoice() {
        if (!active) {
            return;
        }
        voicePlaying = true;
        nextLineIndex = 0;
        voiceStartMs = System.currentTimeMillis();
        // First line fires on the next client tick.
        nextLineAtMs = voiceStartMs;
        // Safety net: resume the sound manager in case something paused it.
        Minecraft.getInstance().getSoundManager().resume();
    }

    public static void end() {
        Minecraft mc = Minecraft.getInstance();

        // Restore the Freeman's gravity.
        if (mc.player != null) {
            // end does not check active; hadNoGravity holds whatever the last start captured.
            mc.player.setNoGravity(hadNoGravity);
        }
        if (bobViewOverridden) {
            mc.options.bobView().set(savedBobView);
            bobViewOverridden = false;
        }

        active = false;
        voicePlaying = false;
        freemanId = null;
        currentSubtitle = null;
        subtitleAlpha = 0f;
        lockedPos = null;

        if (droneInstance != null) {
            mc.getSoundManager().stop(droneInstance);
            droneInstance = null;
        }
        if (currentLineInstance != null) {
            mc.getSoundManager().stop(currentLineInstance);
            currentLineInstance = null;
        }
    }

    private static void playDrone(Minecraft mc) {
        // Volume 0.35, pitch 0.75, looping with no delay, no attenuation and relative at 0,0,0, so
        // it sounds the same wherever the player stands. In MASTER only the master slider changes
        // it.
        droneInstance = new SimpleSoundInstance(
                ModSounds.TIMESTOP_DRONE.get().getLocation(),
                SoundSource.MASTER, 0.35f, 0.75f, RandomSource.create(),
                true, 0, SoundInstance.Attenuation.NONE, 0, 0, 0, true);
        mc.getSoundManager().play(droneInstance);
    }

    private static void playLine(int index) {
        Minecraft mc = Minecraft.getInstance();
        // Safety net: resume the sound manager in case something paused it.
        mc.getSoundManager().resume();
        boolean ru = isRussian(mc);
        var voices = ru ? ModSounds.EXIT_RU : ModSounds.EXIT_EN;
        String[] subs = ru ? SUBTITLES_RU : SUBTITLES_EN;

        // Only one line plays at a time; starting a new line cuts off the previous one.
        if (currentLineInstance != null) {
            mc.getSoundManager().stop(currentLineInstance);
        }

        // Switch subtitle: the new text starts transparent and fades in.
        currentSubtitle = subs[index];
        subtitleAlpha = 0f;
        subtitleFadeDir = 1f;

        currentLineInstance = SimpleSoundInstance.forUI(voices.get(index).get(), 1.0f, 1.0f);
        mc.getSoundManager().play(currentLineInstance);
    }

    private static boolean isRussian(Minecraft mc) {
        String code = mc.getLanguageManager().getSelected();
        // Matches codes such as "ru_ru"; a null code falls back to English.
        return code != null && code.toLowerCase().startsWith("ru");
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    // ===== subtitle text =====

    private static final String[] SUBTITLES_EN = {
            "...time, Dr. Freeman?",
            "Is it really that time again?",
            "It seems as if you only just arrived.",
            "You've done a great deal in a small timespan.",
            "You've done so well, in fact, that I've received some interesting offers for your services. "
                    + "Ordinarily, I wouldn't contemplate them. But these are extraordinary times."
    };

    /**
     * Must match SUBTITLES_EN and the EXIT lists in order and count, since playLine reads them all
     * by the same index.
     */
    private static final String[] SUBTITLES_RU = {
            "...Время, доктор Фримен?",
            "Неужели опять пришло то самое время?",
            "Кажется, что вы только прибыли.",
            "Вы сделали очень многое за короткое время…",
            "Собственно, вы настолько хороши, что я получил несколько интересных предложений на ваш счет. "
                    + "В обычной ситуации я не стал бы их рассматривать, но ведь ситуация весьма необычна."
    };
}
