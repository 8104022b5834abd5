/*
 * Lists the normal pool's rewards in a four-row paged menu. Its previous and next page buttons are
 * built from the menu.items.previousPage and menu.items.nextPage config sections. Each entry is a
 * copy of the reward's display item that cancels clicks, and it can have the chance added as lore.
 */
package net.cydedex.slotbot.guis;

import java.util.Arrays;

import net.cydedex.slotbot.SlotBot;
import net.cydedex.slotbot.api.gui.menu.Button;
import net.cydedex.slotbot.api.gui.menu.Template;
import net.cydedex.slotbot.api.gui.menu.types.PagedMenu;
import net.cydedex.slotbot.api.item.ItemBuilder;
import net.cydedex.slotbot.api.item.ItemUtils;
import net.cydedex.slotbot.data.Reward;

import org.bukkit.inventory.ItemStack;

public class RewardsPreviewMenu extends PagedMenu {

    public RewardsPreviewMenu(SlotBot plugin) {
        super(plugin.getManager().getRewardsPreviewTitle(), 4, new Template() {
            @Override
            public void set(PagedMenu menu) {
                menu.addPreviousButton(new ItemBuilder(plugin.getConfig().getString("menu.items.previousPage.name"), plugin.getConfig().getString("menu.items.previousPage.material")).data(plugin.getConfig().getInt("menu.items.previousPage.data")).appendLore(plugin.getConfig().getStringList("menu.items.previousPage.lore")).build());
                menu.addNextButton(new ItemBuilder(plugin.getConfig().getString("menu.items.nextPage.name"), plugin.getConfig().getString("menu.items.nextPage.material")).data(plugin.getConfig().getInt("menu.items.nextPage.data")).appendLore(plugin.getConfig().getStringList("menu.items.nextPage.lore")).build());
            }
        });

        boolean showChance = plugin.getManager().showChanceInPreview();

        // Only the normal pool is read, so high-roller rewards are not listed here.
        for (Reward reward : plugin.getManager().getRewards().getEntryList()) {
            // The item is cloned so that the chance lore goes only on the preview copy.
            ItemStack display = reward.getMenuDisplayItem().clone();

            // An invalid display item is skipped; the later rewards are still listed.
            if (!ItemUtils.isValid(display)) {
                continue;
            }

            if (showChance) {
                // The chance is written with String.valueOf, so 12.5 shows as 12.5 and a whole 5
                // shows as 5.0 in place of every <chance>.
                String chanceLine = plugin.getManager().getChanceLine().replaceAll("<chance>", String.valueOf(reward.getChance()));

                ItemUtils.addLore(display, Arrays.asList("", chanceLine));
            }

            appendButton(new Button(display, (player, inventoryClickEvent) -> {
                inventoryClickEvent.setCancelled(true);
            }));
        }
    }
}
