/*
 * Describes one prize: an item to give, console commands to run, and a chance value that this
 * class stores but does not use itself. run() delivers the prize to a player, and
 * getMenuDisplayItem() picks the icon that menus show.
 */
package net.cydedex.slotbot.data;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.cydedex.slotbot.api.item.ItemUtils;
import net.cydedex.slotbot.api.player.PlayerUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class Reward {

    private final ItemStack displayItem;
    private final ItemStack rewardItem;
    private final List<String> commands;
    private final double chance;

    public void run(Player player) {
        if (ItemUtils.isValid(rewardItem)) {
            PlayerUtils.giveItem(player, rewardItem);
        }

        if (commands != null) {
            // Each command runs as the console, with every <player> replaced by the player's name,
            // and only after the item has been given.
            commands.forEach(s -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replaceAll("<player>", player.getName())));
        }
    }

    public ItemStack getMenuDisplayItem() {
        return rewardItem != null ? rewardItem : displayItem;
    }

    public Reward(ItemStack displayItem, ItemStack rewardItem, List<String> commands, double chance) {
        this.displayItem = displayItem;
        this.rewardItem = rewardItem;
        this.commands = commands;
        this.chance = chance;
    }
}
