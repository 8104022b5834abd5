// Stand-in for the Bukkit API (stubs/bukkit): Bukkit's names and signatures, own bodies, only the members that are called.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {

    private final byte data;

    public MaterialData(Material type, byte data) {
        this.data = data;
    }

    public byte getData() {
        return data;
    }
}
