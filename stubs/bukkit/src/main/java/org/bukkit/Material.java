// Stand-in for the Bukkit API (stubs/bukkit): Bukkit's names and signatures, own bodies, only the members that are called.
package org.bukkit;

public enum Material {
    AIR, STONE, DIAMOND, DIAMOND_SWORD, EMERALD, PAPER, NAME_TAG, NETHER_STAR, SUNFLOWER, CHEST, BOOK, ARROW,
    EXPERIENCE_BOTTLE, WHITE_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    BLACK_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
