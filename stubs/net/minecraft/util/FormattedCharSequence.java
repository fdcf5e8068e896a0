/*
 * Stand-in for Minecraft's FormattedCharSequence: one line of text ready to draw (the stand-in has no styles).
 */
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
