/*
 * Stand-in for Minecraft's Language: the translations of each loaded namespace's lang/en_us.json.
 */
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {
    }

    public static void load(String namespace) {
        ResourceManager.readJson(ResourceLocation.fromNamespaceAndPath(namespace, "lang/en_us.json"))
                .entrySet().forEach(entry -> TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
    }

    /** The translation, or the key itself where none is loaded, as the game shows it. */
    public static String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
