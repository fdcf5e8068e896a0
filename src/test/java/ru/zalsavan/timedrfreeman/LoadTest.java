/*
 * Checks what loading through ExampleGame registers: eleven sound events in the mod's namespace,
 * the payload at version "1", subtitles on by default, G bound to the menu key among the game's
 * mappings, and a close callback on the window before any stop.
 */
package ru.zalsavan.timedrfreeman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.zalsavan.timedrfreeman.client.ClientConfig;
import ru.zalsavan.timedrfreeman.client.ModKeybinds;
import ru.zalsavan.timedrfreeman.network.TimeStopPayload;

class LoadTest extends GameTest {

    @Test
    void theGameLoadsTheMod() {
        assertEquals(11, BuiltInRegistries.SOUND_EVENT.keySet().stream()
                .filter(id -> id.getNamespace().equals(TimeDrFreemanMod.MOD_ID)).count());
        // A registered sound's id must equal the location inside its event, checked on the fifth
        // Russian line.
        assertEquals(ModSounds.EXIT_RU.get(4).getId(), ModSounds.EXIT_RU.get(4).get().getLocation());
        assertEquals("1", PayloadRegistrar.registration(TimeStopPayload.TYPE.id()).version());
        assertTrue(ClientConfig.showSubtitles());
        assertTrue(mc.options.keyMappings.contains(ModKeybinds.OPEN_MENU));
        assertTrue(ModKeybinds.OPEN_MENU.matches(GLFW.GLFW_KEY_G));
        // closeCallback puts the callback back after reading it, so this check leaves the window
        // as it was.
        assertNotEquals(0L, closeCallback());
    }
}
