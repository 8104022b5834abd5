/*
 * Static helper telling whether a string parses as an int; null, empty or overflowing text gives
 * false.
 */
package net.cydedex.slotbot.api.spigot;

public final class SpigotUtils {

    private SpigotUtils() {
    }

    public static boolean isInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }
}
