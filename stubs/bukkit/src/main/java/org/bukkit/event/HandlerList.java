// Stand-in for the Bukkit API (stubs/bukkit): Bukkit's names and signatures, own bodies, only the members that are called.
package org.bukkit.event;

/** The stand-in's plug-in manager finds handlers by reflection, so this list holds nothing. */
public class HandlerList {
}
