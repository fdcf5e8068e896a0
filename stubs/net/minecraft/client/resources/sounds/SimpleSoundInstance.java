/*
 * Stand-in for Minecraft's SimpleSoundInstance. The stand-in plays no audio, so volume, pitch and place are
 * not kept.
 */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    private final boolean looping;
    private final Attenuation attenuation;

    /**
     * The random, delay and relative flag are dropped too; the game's instance keeps each of them
     * for its sound engine.
     */
    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch,
            RandomSource random, boolean looping, int delay, Attenuation attenuation,
            double x, double y, double z, boolean relative) {
        this.location = location;
        this.source = source;
        this.looping = looping;
        this.attenuation = attenuation;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.getLocation(), SoundSource.MASTER, volume, pitch, RandomSource.create(),
                false, 0, Attenuation.NONE, 0.0, 0.0, 0.0, true);
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public Attenuation getAttenuation() {
        return attenuation;
    }
}
