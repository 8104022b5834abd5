package net.cydedex.slotbot.api.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.cydedex.slotbot.SlotBot;
import net.cydedex.slotbot.api.chat.Chat;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class ItemUtils {

    private ItemUtils() {
    }

    /**
     * @return true for an item that is there: not null and not air.
     */
    public static boolean isValid(ItemStack itemStack) {
        return itemStack != null && itemStack.getType() != Material.AIR;
    }

    /**
     * Appends the lines, colour-translated, to the item's lore.
     */
    public static void addLore(ItemStack itemStack, List<String> lore) {
        ItemMeta meta = itemStack.getItemMeta();
        appendLore(meta, lore);
        itemStack.setItemMeta(meta);
    }

    static void appendLore(ItemMeta meta, List<String> lore) {
        List<String> lines = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        lore.forEach(line -> lines.add(Chat.color(line)));
        meta.setLore(lines);
    }

    /**
     * Tags live in the item's own tag store, so they survive clone() and stacking.
     */
    public static boolean hasNbt(ItemStack itemStack, String key) {
        return itemStack.hasItemMeta() && itemStack.getItemMeta().getPersistentDataContainer().has(nbtKey(key), PersistentDataType.BYTE);
    }

    static NamespacedKey nbtKey(String key) {
        return new NamespacedKey(SlotBot.getInstance(), key.toLowerCase(Locale.ROOT));
    }
}
