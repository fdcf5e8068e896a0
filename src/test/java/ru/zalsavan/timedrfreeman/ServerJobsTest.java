/*
 * Exercises the server side of a stop in GameTest's world. A lethal hit on the freeman starts it,
 * TimeStopManager holds the state, and each player's sentPayloads keeps the phases sent to it,
 * which phases reads back. The tests cover a kill that becomes a stop only once; players, late
 * joiners and the mob staying frozen and unhurt; the real-time schedule from START to VOICE to the
 * freeman's death; the five-second release when the freeman survives; the release when the freeman
 * leaves; and the payload's size and client-only handling.
 */
package ru.zalsavan.timedrfreeman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import example.ExampleGame;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

import ru.zalsavan.timedrfreeman.client.ClientTimeStop;
import ru.zalsavan.timedrfreeman.network.TimeStopPayload;
import ru.zalsavan.timedrfreeman.server.TimeStopManager;
import ru.zalsavan.timedrfreeman.server.TimeStopState;

class ServerJobsTest extends GameTest {
    private static final List<Byte> START = List.of(TimeStopPayload.PHASE_START);
    private static final List<Byte> ALL_PHASES =
            List.of(TimeStopPayload.PHASE_START, TimeStopPayload.PHASE_VOICE, TimeStopPayload.PHASE_END);

    /**
     * A generic kill from the freeman's own damage sources, used as the lethal hit in every test.
     */
    private DamageSource kill() {
        return world.freeman().damageSources().genericKill();
    }

    @Test
    void aPlayersDeathStopsTimeOnce() {
        ServerPlayer freeman = world.freeman();
        // Damage of Float.MAX_VALUE must leave 1 health and 200 ticks of invulnerability (10 s at
        // 20 ticks a second). Both players must float, and the mob's AI must be off with its path
        // dropped.
        freeman.hurt(kill(), Float.MAX_VALUE);

        TimeStopState state = TimeStopManager.state().orElseThrow();
        assertTrue(TimeStopManager.isFreeman(freeman));
        assertEquals(1.0F, freeman.getHealth());
        assertEquals(200, freeman.invulnerableTime);
        assertTrue(freeman.isNoGravity() && world.other().isNoGravity());
        assertTrue(world.mob().isNoAi() && world.mob().getNavigation().isDone());
        assertEquals(START, phases(freeman));
        assertEquals(START, phases(world.other()));

        // A second death, posted straight to the bus, must be cancelled without making a new state
        // or sending another START.
        freeman.setHealth(0.0F);
        assertTrue(NeoForge.EVENT_BUS.post(new LivingDeathEvent(freeman, kill())).isCanceled());
        assertSame(state, TimeStopManager.state().orElseThrow());
        assertEquals(1.0F, freeman.getHealth());
        assertEquals(START, phases(world.other()));
    }

    @Test
    void theWorldStaysFrozen() {
        Mob mob = world.mob();
        ServerPlayer other = world.other();
        mob.setPos(6.5, 70.0, 4.5);
        world.freeman().hurt(kill(), Float.MAX_VALUE);
        // A player joining after the stop began, at 9.5, 70, 9.5, must be frozen too.
        ServerPlayer late = new ServerPlayer(world.server(), world.server().overworld(), new GameProfile(UUID.randomUUID(), "Late"));
        late.setPos(9.5, 70.0, 9.5);
        world.server().getPlayerList().placeNewPlayer(late);
        mc.tick();

        // hurt must return false for the mob and the other player, and the mob keeps its full 20
        // health.
        assertFalse(mob.hurt(kill(), 5.0F) || other.hurt(kill(), 5.0F));
        assertEquals(20.0F, mob.getHealth());
        mob.setHealth(0.0F);
        assertTrue(NeoForge.EVENT_BUS.post(new LivingDeathEvent(mob, kill())).isCanceled());
        other.setHealth(0.0F);
        assertTrue(NeoForge.EVENT_BUS.post(new LivingDeathEvent(other, kill())).isCanceled());
        assertEquals(1.0F, other.getHealth());

        Vec3 otherSpot = other.position();
        // Velocity, a teleport of 2 blocks and a move of the late player are all undone within two
        // ticks, so positions are held, not just motion.
        mob.setDeltaMovement(new Vec3(1.0, 0.5, 0.0));
        other.setPos(otherSpot.x + 2.0, otherSpot.y + 1.0, otherSpot.z);
        late.setPos(12.0, 75.0, 9.5);
        mc.player.input.up = true;
        mc.tick();
        mc.tick();
        assertFalse(mc.player.input.up);
        assertTrue(mob.position().distanceToSqr(new Vec3(6.5, 70.0, 4.5)) < 1.0e-9);
        assertTrue(other.position().distanceToSqr(otherSpot) < 1.0e-9);
        assertTrue(late.position().distanceToSqr(new Vec3(9.5, 70.0, 9.5)) < 1.0e-9 && late.isNoGravity());
    }

    @Test
    void theSequenceRunsOutInTheFreemansDeath() throws Exception {
        // A mob that already had its AI off must keep it off after release, so the release does
        // not simply turn AI back on for every mob.
        Mob sleeper = new Mob();
        sleeper.setNoAi(true);
        world.server().overworld().addFreshEntity(sleeper);
        long start = System.currentTimeMillis();
        long[] voiceAt = {0L};
        world.freeman().hurt(kill(), Float.MAX_VALUE);
        // Waits up to 45 s for the release and notes the first tick on which the other player
        // holds two phases, the arrival of VOICE.
        ExampleGame.play(mc, () -> !TimeStopManager.isActive(), 45_000, () -> {
            if (voiceAt[0] == 0L && phases(world.other()).size() == 2) voiceAt[0] = System.currentTimeMillis();
        });
        long end = System.currentTimeMillis();

        assertEquals(ALL_PHASES, phases(world.other()));
        // VOICE must come 3000 to 3299 ms after the kill, and the death between totalVoiceMs and
        // 300 ms past it after VOICE.
        assertTrue(voiceAt[0] - start >= 3000 && voiceAt[0] - start < 3300, "voice after " + (voiceAt[0] - start));
        long voice = end - voiceAt[0];
        assertTrue(voice >= ModSounds.totalVoiceMs() && voice < ModSounds.totalVoiceMs() + 300, "death after " + voice);
        assertTrue(world.freeman().isDeadOrDying());
        assertFalse(world.freeman().isNoGravity() || world.other().isNoGravity());
        assertFalse(world.mob().isNoAi());
        assertTrue(sleeper.isNoAi());
    }

    @Test
    void aFreemanWhoSurvivesTheKillIsReleasedFiveSecondsLater() throws Exception {
        ServerPlayer freeman = world.freeman();
        // A listener at the lowest priority cancels the freeman's death and sets health to 1, so
        // the kill at the end of the sequence does not take.
        Consumer<LivingDeathEvent> totem = event -> {
            if (event.getEntity() == freeman) {
                event.setCanceled(true);
                freeman.setHealth(1.0F);
            }
        };
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LivingDeathEvent.class, totem);
        try {
            freeman.hurt(kill(), Float.MAX_VALUE);
            // Once the phase is FINISHING, the release must come 5000 to 5299 ms later, with the
            // freeman still alive.
            ExampleGame.play(mc, () -> TimeStopManager.state().orElseThrow().phase() == TimeStopState.Phase.FINISHING, 45_000, () -> { });
            long finishing = System.currentTimeMillis();
            ExampleGame.play(mc, () -> !TimeStopManager.isActive(), 7_000, () -> { });
            long released = System.currentTimeMillis() - finishing;
            assertTrue(released >= 5000 && released < 5300, "released after " + released);
            assertFalse(freeman.isDeadOrDying());
            assertEquals(ALL_PHASES, phases(world.other()));
        } finally {
            // The event bus is static and shared by later tests, so the listener is removed even
            // if an assertion fails.
            NeoForge.EVENT_BUS.unregister(totem);
        }
    }

    @Test
    void aFreemanWhoLeavesReleasesTheStopAtOnce() {
        world.freeman().hurt(kill(), Float.MAX_VALUE);
        // Removing the freeman gives back their gravity at once and ends the stop for the rest
        // within a tick, sending END with no VOICE.
        world.server().getPlayerList().remove(world.freeman());
        assertFalse(world.freeman().isNoGravity());
        mc.tick();
        assertFalse(TimeStopManager.isActive());
        assertFalse(world.other().isNoGravity() || world.mob().isNoAi());
        assertEquals(List.of(TimeStopPayload.PHASE_START, TimeStopPayload.PHASE_END), phases(world.other()));
    }

    @Test
    void thePayloadIs17BytesAndIsHandledOnlyOnTheClient() {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.registration(TimeStopPayload.TYPE.id());
        TimeStopPayload payload = new TimeStopPayload(UUID.randomUUID(), TimeStopPayload.PHASE_VOICE);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registration.encode(buffer, payload);
        // 17 bytes: 16 for the UUID's two longs and 1 for the phase.
        assertEquals(17, buffer.readableBytes());
        assertEquals(payload, registration.codec().decode(buffer));

        // With the dist set to dedicated server, a delivered START must not reach ClientTimeStop.
        // The dist is static, so it is put back in finally.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        try {
            deliver(mc.player.getUUID(), TimeStopPayload.PHASE_START);
            assertFalse(ClientTimeStop.isActive());
        } finally {
            FMLEnvironment.dist = Dist.CLIENT;
        }
        deliver(mc.player.getUUID(), TimeStopPayload.PHASE_START);
        assertTrue(ClientTimeStop.isActive());
    }
}
