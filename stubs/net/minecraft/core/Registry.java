/*
 * Stand-in for Minecraft's Registry: ids bound to values, each id once.
 */
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    /**
     * Never frozen here; the game's registries refuse new entries once frozen.
     */
    public T register(ResourceLocation id, T value) {
        if (entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        return value;
    }

    public Set<ResourceLocation> keySet() {
        return entries.keySet();
    }
}
