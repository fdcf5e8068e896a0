package ru.zalsavan.timedrfreeman;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Helpers that freeze entities by cancelling their motion every tick and
 * snapping/holding their render interpolation. They are idempotent and cheap,
 * so they are safe to call many times per tick.
 */
public final class FreezeUtil {

    private FreezeUtil() {
    }

    /**
     * Kills all velocity and movement input so a mob cannot be moved by wind or
     * physics forces, without touching its position.
     */
    public static void zeroMotion(Entity entity) {
        // Zeroing only velocity would still let input, jump or knockback flags push the entity on
        // its next step, so all are cleared together.
        entity.setDeltaMovement(Vec3.ZERO);
        // Clears any fall already built up so a mob stopped mid-fall does not take it as damage
        // when it lands.
        entity.fallDistance = 0.0F;
        // These flags mark a pending velocity change; clearing them with the zeroed velocity
        // leaves no push queued for this tick.
        entity.hurtMarked = false;
        entity.hasImpulse = false;
        if (entity instanceof LivingEntity living) {
            // Strafe and forward input become velocity on the next move step, so zeroing velocity
            // alone would not stop a walking mob.
            living.xxa = 0.0F;
            living.zza = 0.0F;
            living.setJumping(false);
            living.hurtTime = 0;
            living.hurtDuration = 0;
            living.walkAnimation.setSpeed(0.0F);
            living.attackAnim = 0.0F;
            living.oAttackAnim = 0.0F;
        }
    }

    /**
     * Forces interpolation to settle on the current position, rotation and
     * body/head yaw, and clears walk, attack and hurt animations.
     */
    public static void snapInterpolation(Entity entity) {
        // The animation resets below repeat those in zeroMotion, so either method works alone and
        // calling both is harmless.
        snapPositionOnly(entity);

        entity.yRotO = entity.getYRot();
        entity.xRotO = entity.getXRot();

        if (entity instanceof LivingEntity living) {
            living.yBodyRotO = living.yBodyRot;
            living.yHeadRotO = living.yHeadRot;
            living.walkAnimation.setSpeed(0.0F);
            living.attackAnim = 0.0F;
            living.oAttackAnim = 0.0F;
            living.hurtTime = 0;
            living.hurtDuration = 0;
        }
    }

    /**
     * Makes render interpolation see previous == current. Does not touch yaw,
     * pitch, body rotation or walk animation.
     */
    public static void snapPositionOnly(Entity entity) {
        double x = entity.getX();
        double y = entity.getY();
        double z = entity.getZ();
        // Both previous-position pairs equal the current one, so partial-tick interpolation has no
        // distance to cover. Example: xo 10 and x 11 draw at 10.5 halfway through a tick; after
        // this, at 11.
        entity.xo = x;
        entity.yo = y;
        entity.zo = z;
        entity.xOld = x;
        entity.yOld = y;
        entity.zOld = z;
    }

    /**
     * Freezes an entity with no positional correction. Used for every mob in the
     * frozen world during a time-stop.
     */
    public static void freezeInPlace(Entity entity) {
        zeroMotion(entity);
        snapInterpolation(entity);
    }

    /**
     * Freezes an entity and additionally clamps it back to {@code lock} if it
     * drifted further than {@code maxDriftSqr} (squared distance).
     */
    public static void holdPosition(Entity entity, Vec3 lock, double maxDriftSqr) {
        zeroMotion(entity);
        // Drift at or below the limit is left alone. Example: maxDriftSqr 0.01 tolerates up to 0.1
        // blocks.
        if (entity.position().distanceToSqr(lock) > maxDriftSqr) {
            entity.setPos(lock.x, lock.y, lock.z);
        }
        // Must follow setPos so the previous slots copy the corrected spot instead of sliding from
        // the drifted one.
        snapInterpolation(entity);
    }

    /**
     * Destroys Freeman's momentum and pins him, including his interpolation
     * start point, to {@code lock}.
     */
    public static void lockFreemanRooted(Player player, Vec3 lock) {
        zeroMotion(player);
        // Gravity is switched off and never restored here; the caller must keep the earlier value
        // to put back.
        player.setNoGravity(true);
        player.setSprinting(false);
        player.setJumping(false);
        // Rotation is not touched, so he can still look around while rooted.
        player.setPos(lock.x, lock.y, lock.z);
        player.xo = lock.x;
        player.yo = lock.y;
        player.zo = lock.z;
        player.xOld = lock.x;
        player.yOld = lock.y;
        player.zOld = lock.z;
    }
}
