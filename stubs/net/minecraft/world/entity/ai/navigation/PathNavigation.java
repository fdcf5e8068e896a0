/*
 * Stand-in for Minecraft's PathNavigation: where a mob is walking to, if anywhere.
 */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PathNavigation {
    @Nullable
    private Vec3 target;

    public void moveTo(double x, double y, double z) {
        target = new Vec3(x, y, z);
    }

    public void stop() {
        target = null;
    }

    public boolean isDone() {
        return target == null;
    }

    @Nullable
    public Vec3 getTarget() {
        return target;
    }
}
