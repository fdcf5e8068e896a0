/*
 * Stand-in for Minecraft's Options: view bobbing and the registered key mappings.
 */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);

    public OptionInstance<Boolean> bobView() {
        return bobView;
    }
}
