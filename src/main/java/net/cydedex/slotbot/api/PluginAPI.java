/*
 * Connects Menu objects to Bukkit. A listener sends each inventory click and close to the Menu
 * that holds the inventory, and a repeating scheduler task calls onUpdate on every UpdatingMenu
 * that an online player has open as the top inventory. Dispatch goes by InventoryHolder: a Menu
 * creates its inventory with itself as holder, so the instanceof checks find it. Each call
 * registers one more listener or task, so each method belongs in one enable step.
 */
package net.cydedex.slotbot.api;

import java.util.concurrent.atomic.AtomicLong;

import net.cydedex.slotbot.api.gui.menu.Menu;
import net.cydedex.slotbot.api.gui.menu.types.UpdatingMenu;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;

/**
 * Joins the menu framework to the server.
 */
public final class PluginAPI {

    /**
     * Only static methods, so no instances.
     */
    private PluginAPI() {
    }

    /**
     * Registers the listener that hands a click or a close in a menu to that menu.
     */
    public static void implementMenuListeners(Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onClick(InventoryClickEvent event) {
                // getInventory() is the top inventory of the view, so this holder is the Menu even
                // for a click in the player's own inventory; Menu.handleClick separates the two by
                // raw slot.
                InventoryHolder holder = event.getInventory().getHolder();
                // The clicker is a HumanEntity, and the cast to Player needs this check first.
                if (holder instanceof Menu && event.getWhoClicked() instanceof Player) {
                    ((Menu) holder).handleClick((Player) event.getWhoClicked(), event);
                }
            }

            @EventHandler
            public void onClose(InventoryCloseEvent event) {
                InventoryHolder holder = event.getInventory().getHolder();
                if (holder instanceof Menu && event.getPlayer() instanceof Player) {
                    ((Menu) holder).handleClose((Player) event.getPlayer(), event);
                }
            }
        }, plugin);
    }

    /**
     * Starts the task that updates every open UpdatingMenu: first after delay ticks, then every
     * period ticks.
     */
    public static void implementMenuTasks(Plugin plugin, long delay, long period, boolean async) {
        AtomicLong tick = new AtomicLong();
        Runnable task = () -> {
            // Shared by all players in one run: the first run passes 0 to every open menu, the
            // second passes 1, and so on.
            long current = tick.getAndIncrement();
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Only the top inventory is checked, so a menu counts only while it is shown above
                // the player's own inventory.
                InventoryHolder holder = player.getOpenInventory().getTopInventory().getHolder();
                if (holder instanceof UpdatingMenu) {
                    ((UpdatingMenu) holder).onUpdate(player, current);
                }
            }
        };
        // With async true, each onUpdate runs off the server thread.
        if (async) {
            Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, task, delay, period);
        } else {
            Bukkit.getScheduler().runTaskTimer(plugin, task, delay, period);
        }
    }
}
