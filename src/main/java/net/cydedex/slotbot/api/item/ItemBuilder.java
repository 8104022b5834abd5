package net.cydedex.slotbot.api.item;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import net.cydedex.slotbot.api.chat.Chat;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Builds a named item. Name and lore are colour-translated.
 */
public class ItemBuilder {

    private final ItemStack itemStack;
    private final ItemMeta meta;

    /**
     * @param material a material name as the .yml files give it, matched through XMaterial.
     */
    public ItemBuilder(String name, String material) {
        this(name, XMaterial.matchXMaterial(material).orElseThrow(() -> new IllegalArgumentException("Unknown material: " + material)));
    }

    public ItemBuilder(String name, XMaterial material) {
        this.itemStack = material.parseItem();
        this.meta = itemStack.getItemMeta();
        meta.setDisplayName(Chat.color(name));
    }

    /**
     * Sets the legacy data value.
     */
    public ItemBuilder data(int data) {
        itemStack.setDurability((short) data);
        return this;
    }

    public ItemBuilder appendLore(List<String> lore) {
        ItemUtils.appendLore(meta, lore);
        return this;
    }

    public ItemBuilder amount(int amount) {
        itemStack.setAmount(amount);
        return this;
    }

    /**
     * Tags the item under the key, which ItemUtils.hasNbt finds.
     */
    public ItemBuilder nbt(String key, boolean value) {
        meta.getPersistentDataContainer().set(ItemUtils.nbtKey(key), PersistentDataType.BYTE, (byte) (value ? 1 : 0));
        return this;
    }

    public ItemStack build() {
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
