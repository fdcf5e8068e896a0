/*
 * Stand-in for Minecraft's LivingEntity: health, damage and death through NeoForge's events, walking from
 * its strafe/forward input, and the animation fields the mod's freeze code clears.
 */
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    public float xxa;
    public float zza;
    public int hurtTime;
    public int hurtDuration;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float attackAnim;
    public float oAttackAnim;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public boolean swinging;
    public int armorValue;
    protected boolean jumping;
    private float health = getMaxHealth();

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    /**
     * Fixed here; the game reads it from the max health attribute.
     */
    public float getMaxHealth() {
        return 20.0F;
    }

    public int getArmorValue() {
        return armorValue;
    }

    public void swing() {
        swinging = true;
        attackAnim = 0.0F;
    }

    /**
     * Incoming damage can be canceled; damage that takes the last health posts the death, and a canceled
     * death leaves the entity living on.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Within the cooldown all damage is refused; the game still applies the part above the
        // last hit.
        if (isDeadOrDying() || invulnerableTime > 10) return false;
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this)).isCanceled()) return false;
        invulnerableTime = 20;
        hurtTime = hurtDuration = 10;
        // Armor is not applied; the game reduces the damage by armor first.
        setHealth(health - amount);
        if (isDeadOrDying()) {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
        return true;
    }

    @Override
    public void tick() {
        if (hurtTime > 0) hurtTime--;
        oAttackAnim = attackAnim;
        if (swinging) attackAnim = Math.min(1.0F, attackAnim + 0.25F);
        if (attackAnim >= 1.0F) swinging = false;
        if (jumping && getY() <= GROUND_Y) setDeltaMovement(getDeltaMovement().add(0.0, 0.42, 0.0));
        setDeltaMovement(getDeltaMovement().add(xxa * 0.1, 0.0, zza * 0.1));
        walkAnimation.setSpeed(xxa != 0 || zza != 0 ? 1.0F : 0.0F);
        super.tick();
    }
}
