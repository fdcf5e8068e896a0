/*
 * Stand-in for Minecraft's Entity: position, motion, rotation and the fields the mod's freeze code touches.
 * Not the game's physics: a tick moves by the motion, with gravity, on a flat ground at y 64.
 */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public static final double GROUND_Y = 64.0;

    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    public float yRotO;
    public float xRotO;
    public float fallDistance;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public int invulnerableTime;
    protected final RandomSource random = RandomSource.create();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = new Vec3(0.0, GROUND_Y, 0.0);
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean noGravity;
    private boolean sprinting;
    private Level level;

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Vec3 position() {
        return position;
    }

    /** The level the entity was added to. */
    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** The stand-in world has no fire to put out. */
    public void clearFire() {
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** The stand-in gives every entity a player's eye height. */
    public Vec3 getEyePosition() {
        return position.add(0.0, 1.62, 0.0);
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    /** Plain entities take no damage; living ones do. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public void tick() {
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = yRot;
        xRotO = xRot;
        if (invulnerableTime > 0) invulnerableTime--;
        Vec3 motion = noGravity ? deltaMovement : deltaMovement.add(0.0, -0.08, 0.0);
        setPos(getX() + motion.x, Math.max(GROUND_Y, getY() + motion.y), getZ() + motion.z);
        // On the ground a fall stops and friction slows the walk.
        deltaMovement = getY() <= GROUND_Y && motion.y <= 0 ? new Vec3(motion.x * 0.6, 0.0, motion.z * 0.6) : motion;
    }
}
