/*
 * Builds a three-row shop menu that offers the manager's current credit reward in the centre slot,
 * 13, over a filler of black panes. Clicking the item charges the player's credits, runs the
 * reward and counts the purchase. When there is no current reward, the slot shows a red pane
 * instead.
 */
package net.cydedex.slotbot.guis;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;
import java.util.List;

import net.cydedex.slotbot.SlotBot;
import net.cydedex.slotbot.api.chat.Chat;
import net.cydedex.slotbot.api.gui.menu.Button;
import net.cydedex.slotbot.api.gui.menu.types.PagedMenu;
import net.cydedex.slotbot.api.item.ItemBuilder;
import net.cydedex.slotbot.api.item.ItemUtils;
import net.cydedex.slotbot.data.CreditShopReward;
import net.cydedex.slotbot.data.CreditUser;

import org.bukkit.inventory.ItemStack;

public class CreditShopMenu extends PagedMenu {

    public CreditShopMenu(SlotBot plugin) {
        super(plugin.getManager().getCreditShopTitle(), 3);
        fillMenu(new ItemBuilder(" ", XMaterial.BLACK_STAINED_GLASS_PANE).data(plugin.getManager().getCreditShopFillItemData()).build(), (player, inventoryClickEvent) -> inventoryClickEvent.setCancelled(true));

        // The reward is fetched only once, here, so an open menu keeps selling the reward it was
        // built with.
        CreditShopReward reward = plugin.getManager().getCurrentCreditReward();
        if (reward == null) {
            setButton(13, new Button(new ItemBuilder(" ", XMaterial.RED_STAINED_GLASS_PANE).data(14).build(), (player, inventoryClickEvent) -> inventoryClickEvent.setCancelled(true)));
            return;
        }

        // The item is cloned so that the added cost and purchase lore do not change the reward's
        // own item.
        ItemStack rewardItem = reward.getReward().getMenuDisplayItem().clone();

        ItemUtils.addLore(rewardItem, Arrays.asList("", plugin.getManager().getCreditsItemCostDisplay(reward.getCredits())));

        List<String> purchases = plugin.getManager().getCreditShopPurchasesLore(reward);

        if (!purchases.isEmpty()) {
            ItemUtils.addLore(rewardItem, purchases);
        }

        //then set the button.

        setButton(13, new Button(rewardItem, (player, inventoryClickEvent) -> {
            inventoryClickEvent.setCancelled(true);

            CreditUser creditUser = plugin.getManager().getCreditUser(player);

            // A balance equal to the price is enough; only a strictly smaller balance is refused.
            if (reward.getCredits() > creditUser.getCredits()) {
                plugin.getManager().getNotEnoughCreditsMessage().forEach(s -> Chat.msg(player, s));
                return;
            }

            // Credits are taken and saved before the reward runs.
            creditUser.removeCredits(reward.getCredits());
            //execute the rewards.
            reward.getReward().run(player);
            plugin.getManager().getCreditShopItemPurchaseMessage(reward.getCredits()).forEach(s -> Chat.msg(player, s));
            reward.setPurchases(reward.getPurchases() + 1);
        }));

    }
}
