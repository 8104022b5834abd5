/*
 * Bukkit listener that keeps credit users loaded while players are online and turns a hand-held
 * stack of exactly nine scraps into one ticket on right-click. Join loads the credit user and quit
 * or kick unloads it, all through the plugin's manager. Two interact handlers share one flow, each
 * checking for its own scrap type and handing out the matching ticket.
 */
package net.cydedex.slotbot.listeners;

import com.cryptomorin.xseries.XSound;

import net.cydedex.slotbot.SlotBot;
import net.cydedex.slotbot.api.chat.Chat;
import net.cydedex.slotbot.api.item.ItemUtils;
import net.cydedex.slotbot.api.player.PlayerUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListeners implements Listener {

    /**
     * The only state; every handler reaches the manager through it, and it is set once in the
     * constructor.
     */
    private final SlotBot plugin;

    // ----------------------------------------------------- //
    //                         Event                         //
    // ----------------------------------------------------- //

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        plugin.getManager().loadCreditUser(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Matches the load done in onPlayerJoin.
        plugin.getManager().unloadCreditUser(event.getPlayer());
    }

    /**
     * A kick also ends the session, so the credit user is unloaded here as well as on quit. A kick
     * that another plugin cancels leaves the player online, so it is not acted on.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerKick(PlayerKickEvent event) {
        plugin.getManager().unloadCreditUser(event.getPlayer());
    }

    // ----------------------------------------------------- //
    //                          Slot                         //
    // ----------------------------------------------------- //

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getItemInHand();

        // Only right clicks count; left clicks and physical actions fall through untouched.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) return;
        if (!ItemUtils.isValid(item)) return;

        if (!plugin.getManager().isTicketScrap(item)) return;
        // Exactly nine counts: a stack of 8 or 10 gets this message, nothing is taken and the
        // event is not cancelled.
        if (item.getAmount() != 9) {
            Chat.msgError(player, "You must have 9 Slot Scraps stacked");
            return;
        }

        // LOWEST priority runs this before other handlers, so they see the interaction already
        // cancelled and the clicked block is not used.
        event.setCancelled(true);
        // Clearing the hand consumes all nine scraps at once before the single ticket is given.
        player.setItemInHand(new ItemStack(Material.AIR));

        PlayerUtils.giveItem(player, plugin.getManager().getTicketItem());
        PlayerUtils.playSound(player, XSound.ENTITY_EXPERIENCE_ORB_PICKUP, 1F, 1F);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerInteractHighRoller(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getItemInHand();

        if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) return;
        if (!ItemUtils.isValid(item)) return;

        // Both interact handlers receive every interact event; each returns early unless the held
        // item matches its own scrap type.
        if (!plugin.getManager().isHighRollerSlotBotTicketScrap(item)) return;
        if (item.getAmount() != 9) {
            Chat.msgError(player, "You must have 9 Slot Scraps stacked");
            return;
        }

        event.setCancelled(true);
        player.setItemInHand(new ItemStack(Material.AIR));

        PlayerUtils.giveItem(player, plugin.getManager().getHighRollerTicketItem());
        PlayerUtils.playSound(player, XSound.ENTITY_EXPERIENCE_ORB_PICKUP, 1F, 1F);
    }

    // ----------------------------------------------------- //
    //                       Constructor                     //
    // ----------------------------------------------------- //

    public PlayerListeners(SlotBot plugin) {
        this.plugin = plugin;
    }
}
