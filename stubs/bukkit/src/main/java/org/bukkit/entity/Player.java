// Stand-in for the Bukkit API (stubs/bukkit): Bukkit's names and signatures, own bodies, only the members that are called.
package org.bukkit.entity;

public interface Player extends HumanEntity {

    boolean isOnline();

    void updateInventory();
}
