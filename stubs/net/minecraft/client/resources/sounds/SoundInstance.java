/*
 * Stand-in for Minecraft's SoundInstance: one playing of a sound.
 */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    boolean isLooping();

    Attenuation getAttenuation();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
