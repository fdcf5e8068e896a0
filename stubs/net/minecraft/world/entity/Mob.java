/*
 * Stand-in for Minecraft's Mob: with AI it wanders, walking toward a random spot near it.
 */
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.phys.Vec3;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    private boolean noAi;

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    @Override
    public void tick() {
        // Every mob with AI wanders here, as no goals run; in the game a mob moves by its goals.
        if (!noAi) {
            if (navigation.isDone()) {
                navigation.moveTo(getX() + random.nextInt(17) - 8, getY(), getZ() + random.nextInt(17) - 8);
            }
            double dx = navigation.getTarget().x - getX();
            double dz = navigation.getTarget().z - getZ();
            double distance = Math.sqrt(dx * dx + dz * dz);
            if (distance < 0.2) {
                navigation.stop();
            } else {
                setDeltaMovement(new Vec3(dx / distance * 0.1, getDeltaMovement().y, dz / distance * 0.1));
            }
        }
        super.tick();
    }
}
