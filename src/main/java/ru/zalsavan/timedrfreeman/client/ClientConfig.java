/*
 * Builds a one-entry config spec whose boolean subtitle toggle defaults to true, with a getter and
 * setter that read and write that value through the spec.
 */
package ru.zalsavan.timedrfreeman.client;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-only config. Currently just the subtitle toggle.
 */
public final class ClientConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue SHOW_SUBTITLES = BUILDER
            .comment("Show G-Man monologue subtitles during the time-stop sequence")
            .define("showSubtitles", true);

    /**
     * Built after the toggle is defined because static fields initialise in source order; building
     * it earlier would leave the toggle out of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private ClientConfig() {
    }

    public static boolean showSubtitles() {
        return SHOW_SUBTITLES.get();
    }

    public static void setShowSubtitles(boolean value) {
        SHOW_SUBTITLES.set(value);
    }
}
