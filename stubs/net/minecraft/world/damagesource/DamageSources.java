/*
 * Stand-in for Minecraft's DamageSources: the one kind of damage the mod deals, as the /kill command does.
 */
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource genericKill() {
        return new DamageSource("genericKill");
    }
}
