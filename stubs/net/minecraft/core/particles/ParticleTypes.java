/*
 * Stand-in for Minecraft's ParticleTypes: the one simple particle the mod spawns.
 */
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions MYCELIUM = new ParticleOptions() {
        @Override
        public String toString() {
            return "minecraft:mycelium";
        }
    };

    private ParticleTypes() {
    }
}
