/*
 * Stand-in for Minecraft's JoinMultiplayerScreen: only its kind and title.
 */
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    public JoinMultiplayerScreen() {
        super(Component.literal("Play Multiplayer"));
    }
}
