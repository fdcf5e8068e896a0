/*
 * Stand-in for Minecraft's ClientLevel: the client's copies of the entities, its game time, and the
 * particles spawned in it (the stand-in's particle engine only keeps them).
 */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<Particle> particles = new ArrayList<>();
    private final ClientLevelData levelData;
    private long gameTime;

    public ClientLevel(boolean hardcore) {
        super(true);
        levelData = new ClientLevelData(hardcore);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities();
    }

    public long getGameTime() {
        return gameTime;
    }

    public ClientLevelData getLevelData() {
        return levelData;
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(options, x, y, z));
    }

    @Override
    public void tick() {
        gameTime++;
        super.tick();
    }

    public record Particle(ParticleOptions options, double x, double y, double z) {
    }

    public record ClientLevelData(boolean isHardcore) {
    }
}
