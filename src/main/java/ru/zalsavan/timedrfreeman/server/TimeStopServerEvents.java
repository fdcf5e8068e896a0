package ru.zalsavan.timedrfreeman.server;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-side wiring for the Time Stop mechanic.
 */
public final class TimeStopServerEvents {

    private TimeStopServerEvents() {}

    /**
     * Intercept the freeman's death BEFORE vanilla calls {@code die()}.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(final LivingDeathEvent event) {
        // While a stop is active, non-player deaths are cancelled. Otherwise vanilla handles them.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            if (TimeStopManager.isActive()) event.setCanceled(true);
            return;
        }

        // True only for the freeman, and only once the voice phase has finished.
        if (TimeStopManager.shouldAllowRealDeath(player)) return;

        // Any other player dying mid-stop, including the freeman before its turn, is kept alive at
        // 1 health.
        if (TimeStopManager.isActive()) {
            event.setCanceled(true);
            player.setHealth(1.0F);
            return;
        }

        // With no stop running, the first player death of any player starts one, and that player
        // becomes the freeman.
        event.setCanceled(true);
        TimeStopManager.begin(player, event.getSource());
    }

    /**
     * Block damage to everything except the player who is allowed to die.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onIncomingDamage(final LivingIncomingDamageEvent event) {
        if (!TimeStopManager.isActive()) return;
        final LivingEntity target = event.getEntity();

        // The freeman's hit goes through once real death is allowed. Everything else is cancelled.
        if (target instanceof ServerPlayer player && TimeStopManager.shouldAllowRealDeath(player)) {
            return; // Freeman finally gets to take its own hit.
        }

        event.setCanceled(true);
    }

    /**
     * Cancel ticks of entities other than players while the time stop
     * is active, freezing them in place. Players keep ticking but are
     * held at their locked position.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityTick(final EntityTickEvent.Pre event) {
        // In single player the client posts this event for its own entities too; those are its to freeze.
        if (!TimeStopManager.isActive() || event.getEntity().level().isClientSide()) return;
        final var entity = event.getEntity();
        // Non-players are re-frozen and skip their tick. Players still tick and are only pinned.
        if (TimeStopManager.shouldCancelEntityTick(entity)) {
            TimeStopManager.freezeEntity(entity);
            event.setCanceled(true);
            return;
        }
        // Players: skip canceling, but still constrain them to their locked position.
        TimeStopManager.freezeEntity(entity);
    }

    /**
     * A player who leaves while the stop is active, the freeman too, is saved with his own gravity.
     */
    @SubscribeEvent
    public static void onLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) TimeStopManager.restoreGravity(player);
    }

    @SubscribeEvent
    public static void onServerTick(final ServerTickEvent.Post event) {
        TimeStopManager.tick(event.getServer());
        // End the stop once the freeman is allowed to die and is dead or gone.
        TimeStopManager.state().ifPresent(state -> {
            if (state.allowRealDeath()) {
                final var freemanPlayer = event.getServer().getPlayerList().getPlayer(state.freemanId());
                if (freemanPlayer == null || freemanPlayer.isDeadOrDying()) {
                    TimeStopManager.end(event.getServer());
                }
            }
        });
    }
}
