package ru.zalsavan.timedrfreeman.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

import ru.zalsavan.timedrfreeman.FreezeUtil;
import ru.zalsavan.timedrfreeman.TimeDrFreemanMod;
import ru.zalsavan.timedrfreeman.network.TimeStopPayload;

/**
 * Holds the single server-wide time stop in static fields. Only one can run at a time, and every
 * map is cleared when a stop begins or ends.
 */
public final class TimeStopManager {

    @Nullable
    private static TimeStopState active;

    /** Cached original AI state per-mob so we can restore it after Time Stop ends. */
    private static final Map<UUID, Boolean> previousNoAi = new HashMap<>();
    /** Locked player positions — used to hold players in place during the stop. */
    private static final Map<UUID, Vec3> lockedPlayerPos = new HashMap<>();
    /** Original gravity per player — restored when the time stop ends. */
    private static final Map<UUID, Boolean> previousNoGravity = new HashMap<>();

    private TimeStopManager() {}

    public static boolean isActive() {
        return active != null;
    }

    public static Optional<TimeStopState> state() {
        return Optional.ofNullable(active);
    }

    public static boolean isFreeman(final ServerPlayer player) {
        return active != null && active.isFreeman(player);
    }

    public static boolean shouldAllowRealDeath(final ServerPlayer player) {
        return active != null && active.isFreeman(player) && active.allowRealDeath();
    }

    /**
     * Freeman just tried to die — halt the world.
     */
    public static void begin(final ServerPlayer freeman, final DamageSource killingDamage) {
        // A second death during a stop neither restarts it nor overwrites the saved state.
        if (active != null) return;

        // Heal and cancel fire — Time Stop IS the death handler now.
        freeman.setHealth(1.0F);
        // 200 ticks is 10 seconds at 20 ticks per second. tick() zeroes this before the final
        // kill.
        freeman.invulnerableTime = 200;
        freeman.clearFire();
        freeman.hurtTime = 0;
        freeman.hurtDuration = 0;
        freeman.setJumping(false);
        freeman.setSprinting(false);

        // Read the gravity flag before forcing it on, or end() would always restore true.
        final boolean freemanHadNoGravity = freeman.isNoGravity();
        freeman.setNoGravity(true);

        active = new TimeStopState(freeman, freemanHadNoGravity);
        // Clearing drops any entries left over from an earlier stop.
        previousNoAi.clear();
        lockedPlayerPos.clear();
        previousNoGravity.clear();
        previousNoGravity.put(freeman.getUUID(), freemanHadNoGravity);
        lockedPlayerPos.put(freeman.getUUID(), freeman.position());

        FreezeUtil.lockFreemanRooted(freeman, lockedPlayerPos.get(freeman.getUUID()));
        // Only players online right now are recorded here. Players who join later get a lock from
        // constrainPlayer the first time they are seen.
        for (final ServerPlayer player : freeman.server.getPlayerList().getPlayers()) {
            if (active.isFreeman(player)) continue;
            lockedPlayerPos.put(player.getUUID(), player.position());
            previousNoGravity.put(player.getUUID(), player.isNoGravity());
            player.setNoGravity(true);
            FreezeUtil.freezeInPlace(player);
        }

        // Only the freeman's level is scanned, so previousNoAi holds only mobs from that level.
        // Tick cancelling still applies in every level.
        for (final Entity entity : freeman.serverLevel().getAllEntities()) {
            if (entity instanceof ServerPlayer) continue; // players were frozen in the loop above
            if (entity instanceof Mob mob) {
                // Save the original NoAi before overwriting it, so end() puts back the mob's own
                // value instead of false.
                previousNoAi.put(mob.getUUID(), mob.isNoAi());
                mob.setNoAi(true);
                mob.getNavigation().stop();
            }
            FreezeUtil.freezeInPlace(entity);
        }

        TimeDrFreemanMod.LOGGER.info("Time stop engaged for {}", freeman.getGameProfile().getName());
        broadcast(freeman.server, new TimeStopPayload(freeman.getUUID(), TimeStopPayload.PHASE_START));
    }

    /**
     * Called every server tick while a Time Stop is active.
     */
    public static void tick(final MinecraftServer server) {
        if (active == null) return;

        // This is null if the freeman has left the server.
        final ServerPlayer freeman = server.getPlayerList().getPlayer(active.freemanId());

        // Re-assert position for every player. Absolute lockedPos
        // protects against accidental teleports from entity collisions.
        for (final ServerPlayer player : server.getPlayerList().getPlayers()) {
            constrainPlayer(player);
        }

        // Drive the phase state machine.
        final Byte phaseUpdate = active.tick();
        if (phaseUpdate != null) {
            broadcast(server, new TimeStopPayload(active.freemanId(), phaseUpdate));
        }

        // If voice phase finished — attempt the kill. We just re-issue the
        // hurt call here; phase logic already allowed it through the
        // LivingIncomingDamageEvent gate by flipping allowRealDeath.
        if (active.shouldAttemptKill()) {
            if (freeman != null && !freeman.isDeadOrDying()) {
                // Gravity and invulnerability are restored first so the lethal hit lands.
                // allowRealDeath lets it pass both damage and death handlers.
                freeman.setNoGravity(active.hadNoGravity());
                freeman.invulnerableTime = 0;
                freeman.hurt(freeman.damageSources().genericKill(), Float.MAX_VALUE);
            }
            // This runs only after 5 s in FINISHING without a death.
            if (active.finishingTimedOut()) {
                // The freeman still hasn't died. End the stop ourselves so the game isn't stuck.
                TimeDrFreemanMod.LOGGER.warn("Finishing timed out for {} — releasing time stop.",
                    active.freemanName());
                end(server);
                return;
            }
        }

        // If the freeman has disconnected, release at once, whatever the phase.
        if (server.getPlayerList().getPlayer(active.freemanId()) == null) {
            end(server);
        }
    }

    /**
     * Pin the player's position absolutely.
     */
    private static void constrainPlayer(final ServerPlayer player) {
        if (active == null) return;

        // The freeman falls back to the position saved in the state. Any other player is pinned
        // where it stands.
        Vec3 lock = lockedPlayerPos.get(player.getUUID());
        if (lock == null) {
            lock = active.isFreeman(player)
                ? active.lockedPos()
                : player.position();
            lockedPlayerPos.put(player.getUUID(), lock);
        }

        if (active.isFreeman(player)) {
            FreezeUtil.lockFreemanRooted(player, lock);
        } else {
            player.setNoGravity(true);
            FreezeUtil.holdPosition(player, lock, 0.0001);
        }
    }

    /**
     * Release time stop; restore original NoAI state on any mobs we touched.
     */
    public static void end(final MinecraftServer server) {
        if (active == null) return;

        final ServerPlayer freeman = server.getPlayerList().getPlayer(active.freemanId());

        // Saved value first. The freeman fallback only matters if its entry is missing. Players
        // who joined mid-stop were forced to NoGravity by constrainPlayer, so they get false.
        for (final ServerPlayer p : server.getPlayerList().getPlayers()) {
            final Boolean was = previousNoGravity.get(p.getUUID());
            if (was != null) {
                p.setNoGravity(was);
            } else if (freeman != null && p.getUUID().equals(freeman.getUUID())) {
                p.setNoGravity(active.hadNoGravity());   // restore whatever the freeman had
            } else {
                p.setNoGravity(false);
            }
        }

        // Restore NoAI on mobs we stopped.
        for (final ServerLevel level : server.getAllLevels()) {
            for (final Entity entity : level.getAllEntities()) {
                if (entity instanceof Mob mob) {
                    final Boolean was = previousNoAi.get(mob.getUUID());
                    if (was != null) mob.setNoAi(was);
                }
            }
        }

        // Take the id before clearing active, because the END packet still needs it.
        final UUID id = active.freemanId();
        active = null;
        previousNoAi.clear();
        lockedPlayerPos.clear();
        previousNoGravity.clear();
        broadcast(server, new TimeStopPayload(id, TimeStopPayload.PHASE_END));
        TimeDrFreemanMod.LOGGER.info("Time stop released.");
    }

    /**
     * A player leaving mid-stop is saved as he leaves, after which end() cannot reach him, so he gets
     * his own gravity back now; one who joined mid-stop gets false, as in end().
     */
    public static void restoreGravity(final ServerPlayer player) {
        if (active == null) return;
        final Boolean was = previousNoGravity.get(player.getUUID());
        player.setNoGravity(was != null && was);
    }

    /**
     * Freeze a non-player entity in place; players are held at their locked position.
     */
    public static void freezeEntity(final Entity entity) {
        if (active == null) return;
        if (entity instanceof ServerPlayer player) {
            constrainPlayer(player);
            return;
        }
        FreezeUtil.freezeInPlace(entity);
    }

    /**
     * Players are never cancelled here, so they keep ticking and are held in place instead.
     */
    public static boolean shouldCancelEntityTick(final Entity entity) {
        if (active == null) return false;
        return !(entity instanceof ServerPlayer);
    }

    /**
     * Every online player, including the freeman, gets each phase packet.
     */
    private static void broadcast(final MinecraftServer server, final TimeStopPayload payload) {
        for (final ServerPlayer player : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }
}
