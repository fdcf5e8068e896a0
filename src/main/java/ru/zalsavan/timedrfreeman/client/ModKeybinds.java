package ru.zalsavan.timedrfreeman.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public final class ModKeybinds {
    private ModKeybinds() {
    }

    /**
     * Translation key for the category heading in the controls screen.
     */
    public static final String CATEGORY = "key.categories.timedrfreeman";

    /**
     * Opens and closes {@link GManMenuScreen}; defaults to G, in-game conflict context.
     * The tick handler ignores presses while no player is present.
     */
    public static final KeyMapping OPEN_MENU =
            new KeyMapping("key.timedrfreeman.open_menu", KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM, InputConstants.KEY_G, CATEGORY);
}
