package net.cydedex.slotbot.api.gui.menu;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * A chest inventory of rows x 9 slots whose holder is the menu. The menu listeners of PluginAPI
 * hand it the clicks and the close of the players who have it open.
 */
public abstract class Menu implements InventoryHolder {

    private final Inventory inventory;
    private final Map<Integer, Button> buttons = new HashMap<>();
    private BiConsumer<Player, InventoryClickEvent> bottomClickAction;
    private BiConsumer<Player, InventoryCloseEvent> closeAction;
    private boolean opened = false;

    public Menu(String title, int rows) {
        this.inventory = Bukkit.createInventory(this, rows * 9, title);
    }

    /**
     * Called once, the first time the menu is opened, before the player sees it.
     */
    public void onFirstOpen(Player player) {
    }

    public void open(Player player) {
        if (!opened) {
            opened = true;
            onFirstOpen(player);
        }
        player.openInventory(inventory);
    }

    public void setButton(int slot, Button button) {
        buttons.put(slot, button);
        inventory.setItem(slot, button.getItem());
    }

    public void fillMenu(Button button) {
        for (int slot = 0; slot < getSize(); slot++) {
            setButton(slot, button);
        }
    }

    public void fillMenu(ItemStack itemStack, BiConsumer<Player, InventoryClickEvent> action) {
        fillMenu(new Button(itemStack, action));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public int getSize() {
        return inventory.getSize();
    }

    /**
     * What a click in the player's own inventory does while the menu is open.
     */
    public void setBottomClickAction(BiConsumer<Player, InventoryClickEvent> bottomClickAction) {
        this.bottomClickAction = bottomClickAction;
    }

    public void setCloseAction(BiConsumer<Player, InventoryCloseEvent> closeAction) {
        this.closeAction = closeAction;
    }

    /**
     * Closes the menu; an error from closing, such as for a player who has just left, is ignored.
     */
    public void closeMenuSupressError(Player player) {
        try {
            player.closeInventory();
        } catch (Exception ignored) {
        }
    }

    /**
     * A click in the menu goes to the button of that slot, a click below it to the bottom-click
     * action.
     */
    public void handleClick(Player player, InventoryClickEvent event) {
        if (event.getRawSlot() >= getSize()) {
            if (bottomClickAction != null) {
                bottomClickAction.accept(player, event);
            }
            return;
        }
        Button button = buttons.get(event.getRawSlot());
        if (button != null) {
            button.click(player, event);
        }
    }

    public void handleClose(Player player, InventoryCloseEvent event) {
        if (closeAction != null) {
            closeAction.accept(player, event);
        }
    }
}
