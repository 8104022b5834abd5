// Stand-in for the Bukkit API (stubs/bukkit): Bukkit's names and signatures, own bodies, only the members that are called.
package org.bukkit;

/** Named in XSound's method signatures, so the class must exist; nothing plays one. */
public enum Instrument {
    PIANO
}
