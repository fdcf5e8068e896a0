/*
 * Stand-in for Minecraft's resource manager: reads assets/<namespace>/<path> from the class path, where the
 * game would read its resource packs (each mod jar is one).
 */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class ResourceManager {
    private ResourceManager() {
    }

    @Nullable
    public static InputStream open(ResourceLocation id) {
        return ResourceManager.class.getClassLoader()
                .getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath());
    }

    /** The json object at that id, or an empty one where there is none. */
    public static JsonObject readJson(ResourceLocation id) {
        try (InputStream in = open(id)) {
            return in == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
