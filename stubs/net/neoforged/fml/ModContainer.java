/*
 * Stand-in for FML's ModContainer: one loaded mod. A registered config starts at its defaults (the stand-in
 * keeps no config file).
 */
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        spec.loadDefaults();
    }
}
