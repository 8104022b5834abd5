/*
 * Builds and runs the six-row slot machine menu in which a player enters up to five tickets,
 * spins, and watches the game animate. The bottom click action moves one ticket at a time from the
 * player's inventory into slots 47 to 51 and shows the spin button at slot 26. The counter of
 * entered tickets and the high-roller flag are shared by the entry, removal, spin and close
 * handlers. Spinning registers a SlotGame with the manager, and each update tick then drives that
 * game through this menu. Closing either returns unspun tickets or settles a game still in
 * progress.
 */
package net.cydedex.slotbot.guis;

import com.cryptomorin.xseries.XMaterial;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.cydedex.slotbot.SlotBot;
import net.cydedex.slotbot.api.chat.Chat;
import net.cydedex.slotbot.api.gui.menu.Button;
import net.cydedex.slotbot.api.gui.menu.types.UpdatingMenu;
import net.cydedex.slotbot.api.item.ItemBuilder;
import net.cydedex.slotbot.api.item.ItemUtils;
import net.cydedex.slotbot.api.player.PlayerUtils;
import net.cydedex.slotbot.data.CreditUser;
import net.cydedex.slotbot.data.SlotGame;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SlotMenu extends UpdatingMenu{

    private SlotBot plugin;
    /**
     * Number of tickets entered and not yet spun; it drives the full check, the spin button and
     * the tickets returned on close.
     */
    private AtomicInteger ticketItems;
    private Map<Integer, Integer> slotToAmount;
    /**
     * The reel area, four rows of five slots, which fillWhiteSlots resets to plain white panes.
     */
    private List<Integer> whiteSlots = Arrays.asList(2, 3, 4, 5, 6,
            11, 12, 13, 14, 15,
            29, 30, 31, 32, 33,
            38, 39, 40, 41, 42);
    /**
     * True once a high-roller ticket is the first one entered; it is cleared when every entered
     * ticket is taken back, so the next ticket may be of either type.
     */
    private AtomicBoolean highRoller;

    public SlotMenu(SlotBot plugin) {
        // The six rows give 54 slots, so getSize()-1 later places the help item at slot 53.
        super(plugin.getManager().getMenuTitle(), 6);
        this.plugin = plugin;
        this.ticketItems = new AtomicInteger(0);
        this.highRoller = new AtomicBoolean(false);
        // Maps each ticket slot to the amount its locked item shows, used when a ticket is
        // entered or removed.
        this.slotToAmount = ImmutableMap.of(47, 1, 48, 2, 49, 3, 50, 4, 51, 5);
    }

    @Override
    public void onFirstOpen(Player player) {

        List<Integer> greySlots = Arrays.asList(1, 10, 19, 28, 37,
                7, 16, 25, 34, 43
        );

        List<Integer> greenSlots = Arrays.asList(18, 20, 21, 22, 23, 24);

        // Filling first gives every slot a cancelled default button; the later setButton calls
        // override specific slots on top of it.
        fillMenu(new Button(new ItemBuilder(" ", XMaterial.GRAY_STAINED_GLASS_PANE).data(7).build(), (p, e) -> {
            e.setCancelled(true);
        }));

        greySlots.forEach(slot -> setButton(slot, new Button(new ItemBuilder(" ", XMaterial.GRAY_STAINED_GLASS_PANE).data(15).build(), (p, e) -> {
            e.setCancelled(true);
        })));

        greenSlots.forEach(slot -> setButton(slot, new Button(new ItemBuilder(" ", XMaterial.LIME_STAINED_GLASS_PANE).data(5).build(), (p, e) -> {
            e.setCancelled(true);
        })));

        fillWhiteSlots();

        // A local counter in an atomic wrapper lets the lambda step it, so slots 47 to 51 get
        // locked items with amounts 1 to 5 in order.
        AtomicInteger i = new AtomicInteger(1);
        Arrays.asList(47, 48, 49, 50, 51)
        .forEach(slot -> setButton(slot, new Button(buildLockedSlot().amount(i.getAndIncrement()).build(), (p, e) -> {
            e.setCancelled(true);
        })));

        setButton(0, new Button(buildRewardsView(), (clicker, event) -> {
            event.setCancelled(true);
            new RewardsPreviewMenu(plugin).open(clicker);
        }));

        ItemStack creditShop = buildCreditShop(player);

        // buildCreditShop returns null when the player has no credit user, and then slot 8 keeps
        // its filler pane.
        if (creditShop != null) {
            setButton(8, new Button(creditShop, (clicker, event) -> {
                event.setCancelled(true);
                new CreditShopMenu(plugin).open(clicker);
            }));
        }

        setSpinNoTicketButton();

        setButton(getSize()-1, new Button(buildHelp(), (p, e) -> {
            e.setCancelled(true);
        }));

        setBottomClickAction((clicker, event) ->{
            event.setCancelled(true);

            ItemStack currentItem = event.getCurrentItem();

            // Clicks on empty or invalid items are ignored after the event is cancelled.
            if (!ItemUtils.isValid(currentItem)){
                return;
            }

            if (!plugin.getManager().isSlotBotTicket(currentItem) && !plugin.getManager().isHighRollerSlotBotTicket(currentItem)) {
                Chat.msgError(clicker, "This item is not a ticket. You can only enter a ticket into the machine");
                return;
            }

            // This check runs before updateNextSlotItem, which needs a free ticket slot; with five
            // tickets entered its findFirst would be empty and get() would throw.
            if (isMachineFull()) {
                Chat.msgError(clicker, "The machine is full!", "&7You are only allowed 5 at a time.");
                return;
            }

            if (plugin.getManager().getSlotGame(clicker) != null) {
                Chat.msgError(clicker, "You are already in the middle of rolling");
                return;
            }

            //Check if normal and high roller clicked
            if ((highRoller.get() && !plugin.getManager().isHighRollerSlotBotTicket(currentItem)) || (!highRoller.get() && ticketItems.get() > 0 && plugin.getManager().isHighRollerSlotBotTicket(currentItem))) {
                Chat.msgError(clicker, "You must enter the same ticket type");
                return;
            }

            if (plugin.getManager().isHighRollerSlotBotTicket(currentItem)) {
                highRoller.set(true);
            }

            updateNextSlotItem(currentItem);
            setSpinButton();

            // Exactly one ticket leaves the clicked stack: a stack of 3 drops to 2, and a single
            // ticket is replaced by air.
            if (currentItem.getAmount() > 1){
                currentItem.setAmount(currentItem.getAmount()-1);
            }
            else{
                event.setCurrentItem(new ItemStack(Material.AIR));
            }

            playSound(player, "enterTicket");

        });

        setCloseAction((closer, event) -> {
            // The menu items are cleared; unspun tickets are returned from the counter rather than
            // from the displayed slots.
            event.getInventory().clear();
            SlotGame slotGame = plugin.getManager().getSlotGame(closer);
            if (slotGame == null) {
                ItemStack ticketItem = highRoller.get() ? plugin.getManager().getHighRollerTicketItem() : plugin.getManager().getTicketItem();
                // Gives one ticket of the entered type per counted ticket, so three entered
                // tickets return three.
                while (ticketItems.getAndDecrement() > 0) {
                    PlayerUtils.giveItem(closer, ticketItem);
                }
                return;
            }

            // A closed menu with a game still registered is settled here: the game's own rewards
            // when isRunRewards holds, otherwise random rewards if none were given yet, and in
            // both cases the game is then removed.
            if (slotGame.isRunRewards()) {
                plugin.getManager().executeRewards(slotGame, slotGame.getRewards());
                plugin.getManager().removeSlotGame(closer);
                return;
            } else if (!slotGame.isGaveRewards()) {
                plugin.getManager().executeRandomRewards(slotGame);
                plugin.getManager().removeSlotGame(closer);
                return;
            }
        });

        playSound(player, "menuOpen");

    }

    @Override
    public void onUpdate(Player player, long tick) {
        // Nothing runs until a game exists for this player, that is, until the spin button has
        // been used.
        SlotGame slotGame = plugin.getManager().getSlotGame(player);
        if (slotGame == null || getInventory() == null){
            return;
        }
        // The game advances one step using this menu, and updateInventory pushes the changed items
        // to the player's client.
        slotGame.tick(this);
        player.updateInventory();
    }

    public void fillWhiteSlots(){
        whiteSlots.forEach(slot -> setButton(slot, new Button(new ItemBuilder(" ", XMaterial.WHITE_STAINED_GLASS_PANE).build())));
    }

    private void updateNextSlotItem(ItemStack itemStack) {
        // The next ticket goes to the first of the slots 47 to 51 that holds no entered ticket, so
        // a slot freed by taking a ticket back is filled before the ones after it.
        int nextSlot = slotToAmount.keySet().stream().filter(slot -> !plugin.getManager().isSlotBotTicket(getInventory().getItem(slot))
                && !plugin.getManager().isHighRollerSlotBotTicket(getInventory().getItem(slot))).findFirst().get();
        ItemStack clone = itemStack.clone();
        // The displayed stack size marks the ticket's position, so the ticket in slot 49 shows 3,
        // matching the locked slot it replaces.
        clone.setAmount(slotToAmount.get(nextSlot));
        setButton(nextSlot, new Button(clone, (player, event) -> {
            event.setCancelled(true);
            if (plugin.getManager().getSlotGame(player) != null) {
                Chat.msgError(player, "You have already started your game, you are not able to remove your ticket");
                return;
            }

            if (plugin.getManager().isSlotBotTicket(event.getCurrentItem())) {
                // A fresh ticket item from the manager is given rather than the clicked clone,
                // whose amount only marks its slot position.
                PlayerUtils.giveItem(player, plugin.getManager().getTicketItem());
            } else if (plugin.getManager().isHighRollerSlotBotTicket(event.getCurrentItem())) {
                PlayerUtils.giveItem(player, plugin.getManager().getHighRollerTicketItem());
            }
            // The slot goes back to its locked item with the same position amount, so taking the
            // ticket from slot 49 shows a locked item of 3 again.
            setButton(event.getRawSlot(), new Button(buildLockedSlot().amount(slotToAmount.get(event.getRawSlot())).build()));
            ticketItems.getAndDecrement();

            // When the last ticket is taken back, the spin button goes inactive and the ticket
            // type is free again.
            if (ticketItems.get() <= 0) {
                setSpinNoTicketButton();
                highRoller.set(false);
            }

            playSound(player, "removeTicket");
        }));
        // The count rises only after the ticket's slot and button are set.
        ticketItems.getAndAdd(1);
    }

    private boolean isMachineFull() {
        return ticketItems.get() >= 5;
    }

    private void playSound(Player player, String key) {
        // The sound name comes from menu.sounds.<key> in the config and plays at volume and pitch
        // 1.
        PlayerUtils.playSound(player, plugin.getConfig().getString("menu.sounds." + key), 1F, 1F);
    }

    private void setSpinButton(){
            setButton(26, new Button(buildSpinItem(), (clicker, event) -> {
                event.setCancelled(true);
                if (plugin.getManager().getSlotGame(clicker) != null){
                    Chat.msgError(clicker, "You are already in a game");
                    return;
                }
                if (ticketItems.get() <= 0){
                    Chat.msgError(clicker, "You must enter your tickets before you can spin.");
                    return;
                }

                // The game receives the ticket count and type; zeroing the count afterwards keeps
                // those tickets from being counted again, for example being handed back on a later
                // close once no game is registered.
                plugin.getManager().createSlotGame(clicker, ticketItems.get(), highRoller.get());
                ticketItems.set(0);
            }));
    }


    private void setSpinNoTicketButton(){
        // This button has no click action.
        setButton(26, new Button(buildSpinNotTicketItem()));
    }

    private ItemStack buildSpinItem(){
        return new ItemBuilder(plugin.getConfig().getString("menu.items.spinButton.name"), plugin.getConfig().getString("menu.items.spinButton.material"))
                .data(plugin.getConfig().getInt("menu.items.spinButton.data"))
                .appendLore(plugin.getConfig().getStringList("menu.items.spinButton.lore")).build();
    }

    private ItemStack buildSpinNotTicketItem() {
        return new ItemBuilder(plugin.getConfig().getString("menu.items.spinButtonNoTickets.name"), plugin.getConfig().getString("menu.items.spinButtonNoTickets.material"))
                .data(plugin.getConfig().getInt("menu.items.spinButtonNoTickets.data")).appendLore(plugin.getConfig().getStringList("menu.items.spinButtonNoTickets.lore")).build();
    }

    private ItemStack buildHelp(){
        return new ItemBuilder(plugin.getConfig().getString("menu.items.help.name"), plugin.getConfig().getString("menu.items.help.material"))
                .data(plugin.getConfig().getInt("menu.items.help.data"))
                .appendLore(plugin.getConfig().getStringList("menu.items.help.lore")).build();
    }

    private ItemStack buildRewardsView() {
        // The first lore line containing <rewardsList> is removed and each reward entry's display
        // name is appended at the end, so lore [A, <rewardsList>, B] becomes [A, B, reward1,
        // reward2]; only the first such line is handled because of the break.
        List<String> lore = plugin.getConfig().getStringList("menu.items.rewardsView.lore");
        for (int i = 0; i < lore.size(); i ++) {
            String line = lore.get(i);
            if (line.contains("<rewardsList>")) {
                lore.remove(i);
                lore.addAll(plugin.getManager().getRewards().getEntryList().stream().map(r -> r.getMenuDisplayItem().getItemMeta().getDisplayName()).collect(Collectors.toList()));
                break;
            }
        }
        return new ItemBuilder(plugin.getConfig().getString("menu.items.rewardsView.name"), plugin.getConfig().getString("menu.items.rewardsView.material"))
                .data(plugin.getConfig().getInt("menu.items.rewardsView.data")).appendLore(lore)
                .build();
    }

    /**
     * Returns the builder unbuilt so callers can set the amount that marks the slot position
     * before building.
     */
    private ItemBuilder buildLockedSlot(){
        return new ItemBuilder(plugin.getConfig().getString("menu.items.lockedSlot.name"), plugin.getConfig().getString("menu.items.lockedSlot.material"))
                .data(plugin.getConfig().getInt("menu.items.lockedSlot.data"))
                .appendLore(plugin.getConfig().getStringList("menu.items.lockedSlot.lore"));
    }

    private ItemStack buildCreditShop(Player player) {
        List<String> lore = plugin.getConfig().getStringList("menu.items.creditShop.lore");
        List<String> newLore = Lists.newArrayList();
        for (int i = 0; i < lore.size(); i ++) {
            String line = lore.get(i);
            // Every lore line gets <creditRotateHours> replaced by the manager's credit shop
            // refresh hours.
            newLore.add(line.replace("<creditRotateHours>", String.valueOf(plugin.getManager().getCreditShopRefreshHours())));
        }

        CreditUser creditUser = plugin.getManager().getCreditUser(player);

        if (creditUser == null) {
            return null;
        }

        // The name's <credits> placeholder shows the player's current credit balance as read when
        // the menu is first opened.
        return new ItemBuilder(plugin.getConfig().getString("menu.items.creditShop.name").replace("<credits>", String.valueOf(creditUser.getCredits())), plugin.getConfig().getString("menu.items.creditShop.material"))
                .data(plugin.getConfig().getInt("menu.items.creditShop.data"))
                .appendLore(newLore)
                .build();
    }

}
