/*
 * Stand-in for Minecraft's SoundManager. No audio is made: it keeps what is playing. A sound plays only
 * if PlaySoundEvent leaves it and some assets/<namespace>/sounds.json defines it; it plays until stopped.
 */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.logging.LogUtils;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

public class SoundManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<String, Set<String>> definedSounds = new HashMap<>();
    private final List<SoundInstance> playing = new ArrayList<>();
    private boolean paused;

    public void play(SoundInstance sound) {
        SoundInstance played = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        // An id that its namespace's sounds.json lacks is dropped silently here; the game logs a
        // warning, once per unknown sound.
        if (played == null || !definedSounds.computeIfAbsent(played.getLocation().getNamespace(), namespace ->
                ResourceManager.readJson(ResourceLocation.fromNamespaceAndPath(namespace, "sounds.json")).keySet())
                .contains(played.getLocation().getPath())) {
            return;
        }
        playing.add(played);
        LOGGER.info("Playing sound {}{}", played.getLocation(), played.isLooping() ? " (looping)" : "");
    }

    public void stop() {
        playing.clear();
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    /**
     * Only a flag here; the game's pause also pauses its playing channels.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public List<SoundInstance> getPlaying() {
        return List.copyOf(playing);
    }
}
