/*
 * Holds the build version as a compile-time string constant.
 */
package net.cydedex.slotbot.api.factions;

public final class Version {
    public final static String build_version = "1.3.2";
}
