package ru.zalsavan.timedrfreeman;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holder for the mod's sound events: the time-stop drone and the G-Man "Exit"
 * monologue lines in English and Russian.
 */
public final class ModSounds {

    /**
     * Must stay above every register call: static initializers run top to bottom, and a later
     * declaration would leave the registry null for them.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, TimeDrFreemanMod.MOD_ID);

    /** Looping drone played during the time-stop. */
    public static final DeferredHolder<SoundEvent, SoundEvent> TIMESTOP_DRONE =
            register("timestop_drone");

    /** G-Man "Exit" lines (English). Index 0..4 -> gman_exit01_en..gman_exit05_en. */
    public static final List<DeferredHolder<SoundEvent, SoundEvent>> EXIT_EN = new ArrayList<>();
    /** Russian voice-acting of the same Exit lines. Index 0..4 -> gman_exit01_ru..gman_exit05_ru. */
    public static final List<DeferredHolder<SoundEvent, SoundEvent>> EXIT_RU = new ArrayList<>();

    /**
     * Ordered durations (ms) of the Exit lines. Used both to schedule sequential
     * playback and to compute the total monologue duration.
     */
    public static final int[] EXIT_DURATIONS_MS = {2900, 3800, 4200, 5900, 15100};

    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name,
                () -> SoundEvent.createVariableRangeEvent(
                        ResourceLocation.fromNamespaceAndPath(TimeDrFreemanMod.MOD_ID, name)));
    }

    private ModSounds() {
    }

    static {
        // Touching any member of this class runs this block, so all ten Exit events exist before
        // SOUND_EVENTS is attached to the mod bus. The fixed "0" prefix fits indices 1 to 9 only.
        for (int i = 1; i <= 5; i++) {
            EXIT_EN.add(register("gman_exit0" + i + "_en"));
            EXIT_RU.add(register("gman_exit0" + i + "_ru"));
        }
    }

    /** Silence between consecutive monologue lines. */
    public static final int GAP_BETWEEN_LINES_MS = 450;
    /** Silence between the drone start and the first monologue line. */
    public static final int SILENCE_BEFORE_VOICE_MS = 3000;
    /** Delay after the last monologue line. */
    public static final int AFTER_VOICE_DEATH_DELAY_MS = 800;

    /** Safety bound on how long to wait for the sequence to finish. */
    public static final int FINISHING_TIMEOUT_MS = 5000;

    /** Total time (ms) from voice start: every line plus its gap, plus the final delay. */
    public static int totalVoiceMs() {
        // Example with the current values: 31900 ms of speech, plus 5 × 450 ms of gaps, plus 800
        // ms gives 34950 ms. The gap after the last line is counted too.
        int sum = 0;
        for (int d : EXIT_DURATIONS_MS) {
            sum += d + GAP_BETWEEN_LINES_MS;
        }
        return sum + AFTER_VOICE_DEATH_DELAY_MS;
    }
}
