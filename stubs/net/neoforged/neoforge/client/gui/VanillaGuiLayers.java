/*
 * Stand-in for NeoForge's VanillaGuiLayers: the HUD layer the stand-in draws.
 */
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation PLAYER_HEALTH = ResourceLocation.withDefaultNamespace("player_health");

    private VanillaGuiLayers() {
    }
}
