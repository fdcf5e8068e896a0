package ru.zalsavan.timedrfreeman.server;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import ru.zalsavan.timedrfreeman.ModSounds;
import ru.zalsavan.timedrfreeman.network.TimeStopPayload;

/**
 * State of the current Time Stop.
 */
public final class TimeStopState {

    private final UUID freemanId;
    private final String freemanName;
    private final Vec3 lockedPos;
    private final boolean hadNoGravity;

    public enum Phase {
        SILENCE,   // first 3 s
        VOICE,     // voice playback
        FINISHING  // voice done, death triggered
    }

    /**
     * Phases only move forward: SILENCE to VOICE to FINISHING.
     */
    private Phase phase = Phase.SILENCE;
    private long phaseStartedAtMs;
    private boolean allowRealDeath;

    public TimeStopState(final ServerPlayer freeman, final boolean hadNoGravity) {
        this.freemanId = freeman.getUUID();
        this.freemanName = freeman.getGameProfile().getName();
        this.lockedPos = freeman.position();
        this.hadNoGravity = hadNoGravity;
        this.phaseStartedAtMs = System.currentTimeMillis();
    }

    public UUID freemanId() { return freemanId; }
    public String freemanName() { return freemanName; }
    public Vec3 lockedPos() { return lockedPos; }
    public boolean hadNoGravity() { return hadNoGravity; }
    public Phase phase() { return phase; }
    public boolean allowRealDeath() { return allowRealDeath; }

    public boolean isFreeman(final ServerPlayer player) {
        return player.getUUID().equals(freemanId);
    }

    /**
     * Advance the phase state machine based on wall-clock. Returns the voice
     * phase byte when the voice phase begins (otherwise {@code null}) so the
     * caller can broadcast the corresponding network packet.
     */
    @Nullable
    public Byte tick() {
        final long now = System.currentTimeMillis();
        return switch (phase) {
            case SILENCE -> {
                // The silence lasts 3000 ms from when the state is created.
                if (now - phaseStartedAtMs >= ModSounds.SILENCE_BEFORE_VOICE_MS) {
                    phase = Phase.VOICE;
                    phaseStartedAtMs = now;
                    yield TimeStopPayload.PHASE_VOICE;
                }
                yield null;
            }
            case VOICE -> {
                // The voice phase lasts whatever ModSounds.totalVoiceMs() returns, counted from
                // the VOICE start.
                if (now - phaseStartedAtMs >= ModSounds.totalVoiceMs()) {
                    phase = Phase.FINISHING;
                    phaseStartedAtMs = now;
                    // This is set only here and never reset. The manager discards the whole state
                    // on end.
                    allowRealDeath = true;
                }
                yield null;
            }
            // FINISHING is terminal. The manager ends the stop through death, disconnect or
            // timeout.
            case FINISHING -> null;
        };
    }

    public boolean shouldAttemptKill() {
        return phase == Phase.FINISHING && allowRealDeath;
    }

    /**
     * True once 5 seconds have passed in the finishing phase, so the server
     * tick can release the time stop on its own and the world doesn't stay
     * frozen forever.
     */
    public boolean finishingTimedOut() {
        // The timeout is measured from FINISHING start. For example, a voice that ends at 10 000
        // ms times out at 15 000 ms.
        return phase == Phase.FINISHING
            && System.currentTimeMillis() - phaseStartedAtMs >= ModSounds.FINISHING_TIMEOUT_MS;
    }
}
