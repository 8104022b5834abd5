package net.cydedex.slotbot.api.gui.menu;

import java.util.function.BiConsumer;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * An item in a menu slot and what a click on it does.
 */
public class Button {

    private final ItemStack item;
    private final BiConsumer<Player, InventoryClickEvent> action;

    /**
     * A button that only shows its item: a click on it is cancelled, so the item can't be taken out.
     */
    public Button(ItemStack item) {
        this(item, (player, event) -> event.setCancelled(true));
    }

    public Button(ItemStack item, BiConsumer<Player, InventoryClickEvent> action) {
        this.item = item;
        this.action = action;
    }

    public ItemStack getItem() {
        return item;
    }

    public void click(Player player, InventoryClickEvent event) {
        action.accept(player, event);
    }
}
