/*
 * Stand-in for FML's FMLEnvironment: the dist, set by the loader before any mod is constructed.
 */
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist;

    private FMLEnvironment() {
    }
}
