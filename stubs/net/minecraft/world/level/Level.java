/*
 * Stand-in for Minecraft's Level: the entities of one world and their tick.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public abstract class Level {
    public final RandomSource random = RandomSource.create();
    private final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** True for the client's copy of the world, false for the server's. */
    public boolean isClientSide() {
        return clientSide;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
        entity.setLevel(this);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    protected List<Entity> entities() {
        return List.copyOf(entities);
    }

    /** Each entity ticks behind EntityTickEvent.Pre; a canceled event skips its tick. */
    public void tick() {
        for (Entity entity : entities()) {
            if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
                entity.tick();
            }
        }
    }
}
