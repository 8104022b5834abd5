package net.cydedex.slotbot.managers;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.cydedex.slotbot.SlotBot;
import net.cydedex.slotbot.api.chat.Chat;
import net.cydedex.slotbot.api.item.ItemBuilder;
import net.cydedex.slotbot.api.item.ItemUtils;
import net.cydedex.slotbot.api.spigot.FileManager;
import net.cydedex.slotbot.api.spigot.RandomCollection;
import net.cydedex.slotbot.data.CreditShopReward;
import net.cydedex.slotbot.data.CreditUser;
import net.cydedex.slotbot.data.Reward;
import net.cydedex.slotbot.data.SlotGame;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

/**
 * Manages per user shop, credits and
 * all the session stuff.
 */
public class SlotManager implements AutoCloseable {

    /**
     * The instance of SlotBot
     */
    private SlotBot plugin;

    /**
     * The rewards, high roller rewards and credit shop file managers
     */
    private FileManager rewardsFile, highRollerRewardsFile, creditShopFile;

    /**
     * The data directory. (/plugins/SlotBot/data)
     */
    private File dataDir;

    /**
     * Holds all of the games currently going. (mapped by uuid)
     */
    private Map<UUID, SlotGame> slotGames;

    /**
     * The rewards available
     */
    private RandomCollection<Reward> rewards, highRollerRewards;

    /**
     * The random credits shop
     */
    private RandomCollection<CreditShopReward> creditRewards;

    /**
     * The collection of credit users
     */
    private Map<UUID, CreditUser> creditUsers;

    /**
     * The current credit reward
     */
    private CreditShopReward currentCreditReward;

    /**
     * The rewards randomize task and the credit shop refresh task
     */
    private BukkitTask rewardsTask, creditShopTask;

    /**
     * Instantiates a new slot manager
     *
     * @param plugin The instance of the plugin
     */
    public SlotManager(SlotBot plugin) {
        this.plugin = plugin;

        rewardsFile = new FileManager(plugin, "rewards.yml", plugin.getDataFolder().getAbsolutePath());
        highRollerRewardsFile = new FileManager(plugin, "highrollerrewards.yml", plugin.getDataFolder().getAbsolutePath());
        creditShopFile = new FileManager(plugin, "creditshop.yml", plugin.getDataFolder().getAbsolutePath());

        // Concurrent maps are used because these maps may be read from threads other than the main
        // server thread.
        slotGames = Maps.newConcurrentMap();
        rewards = new RandomCollection<>();
        highRollerRewards = new RandomCollection<>();
        creditRewards = new RandomCollection<>();
        creditUsers = Maps.newConcurrentMap();

        dataDir = new File(plugin.getDataFolder(), "data");

        if (!dataDir.exists()) {
            // mkdir creates only this one level, so it succeeds only if the plugin data folder
            // already exists.
            dataDir.mkdir();
        }

        //Load everything
        loadRewards();
        // Loading happens before the timers start, so the credit shop has a current reward and the
        // pools are filled before the first tick.
        loadHighRollerRewards();
        loadCreditShopRewards();

        //Start timers
        startRandomizeTimer();
        // The shop timer is started even when weekly randomizing is off, and refreshes the shop
        // every refreshEvery hours.
        startCreditShopRefreshTimer();

        //Reset the 'has randomized' value
        setHasRandomized(false);

        //Load any credits data for online players
        Bukkit.getOnlinePlayers().forEach(player -> {
            unloadCreditUser(player);
            loadCreditUser(player);
        });
    }

    /**
     * Closes the inventories of all running games and clears them.
     */
    @Override
    public void close() {
        // Inventories are closed before the map is cleared, while each game can still find its
        // player. Games whose player is offline are simply dropped.
        slotGames.forEach((uuid, slotGame) -> {
            if (slotGame.getPlayer() != null) {
                slotGame.getPlayer().closeInventory();
            }
        });
        slotGames.clear();
    }

    /**
     * Creates a slot game.
     *
     * @param player    The player playing
     * @param amount    How many times they get to play
     * @param highRoller If this is a high roller instance or not.
     */
    public void createSlotGame(Player player, int amount, boolean highRoller) {
        // A new game replaces any game already held for the same player.
        slotGames.put(player.getUniqueId(), new SlotGame(plugin, player.getUniqueId(), amount, highRoller));
    }

    /**
     * Remove a slot game by the uuid
     *
     * @param uuid The uuid
     */
    public void removeSlotGame(UUID uuid) {
        slotGames.remove(uuid);
    }

    /**
     * Remove a slot game by player, will just perform the
     * {@link #removeSlotGame(UUID)} and call it by the uuid
     *
     * @param player The user
     */
    public void removeSlotGame(Player player) {
        removeSlotGame(player.getUniqueId());
    }

    /**
     * Gets a slot game based on it's uuid
     *
     * @param player The player who the slot game belongs too
     * @return The slot game.
     */
    public SlotGame getSlotGame(Player player) {
        return slotGames.get(player.getUniqueId());
    }

    /**
     * Executes any rewards the player won in their
     * previous session. Portrays it as credits.
     *
     * @param slotGame The slot game that just expired.
     * @param rewards  The rewards from that slot game.
     */
    public void executeRewards(SlotGame slotGame, List<Reward> rewards) {
        Player player = slotGame.getPlayer();
        if (player == null) return;

        // The credit amount equals the game's token count, and it is saved right away.
        getCreditUser(player).addCredits(slotGame.getTokenCount());
        getCreditUser(player).save();
        Chat.msg(player, getCreditsReceiveMessage(slotGame.getTokenCount()).toArray(new String[0]));
        rewards.forEach(reward -> reward.run(player));

        if (slotGame.isHighRoller()) {
            broadcastRewardsWon(player, "highRollerRewardsWonBroadcast", rewards);
        } else {
            broadcastRewardsWon(player, "rewardsWonBroadcast", rewards);
        }

    }


    /**
     * Executes input ticket rewards and adds credits
     * based on the amount of tokens input
     *
     * @param slotGame The slot game that just expired.
     */
    public void executeRandomRewards(SlotGame slotGame) {
        Player player = slotGame.getPlayer();
        if (player == null) return;

        // Credits are added here but not saved. They are written to disk when unloadCreditUser
        // saves the user.
        getCreditUser(player).addCredits(slotGame.getTokenCount());
        Chat.msg(player, getCreditsReceiveMessage(slotGame.getTokenCount()).toArray(new String[0]));

        List<Reward> localRewards = Lists.newArrayList();
        // One weighted draw is made per token, from the high roller or normal pool. For example, 3
        // tokens give 3 draws, and the same reward can come up more than once.
        for (int i = 0; i < slotGame.getTokenCount(); i++) {
            Reward reward = slotGame.isHighRoller() ? highRollerRewards.next() : rewards.next();
            localRewards.add(reward);
            reward.run(player);
        }

        if (slotGame.isHighRoller()) {
            broadcastRewardsWon(player, "highRollerRewardsWonBroadcast", localRewards);
        } else {
            broadcastRewardsWon(player, "rewardsWonBroadcast", localRewards);
        }

        localRewards.clear();
    }


    /**
     * So there isn't redundancy everywhere, just a method to
     * get a ticket item.
     *
     * @return The ticket item.
     */
    public ItemStack getTicketItem() {
        String name = plugin.getConfig().getString("ticket.name");
        List<String> lore = plugin.getConfig().getStringList("ticket.lore");

        return new ItemBuilder(name, plugin.getConfig().getString("ticket.material"))
                .appendLore(lore).nbt("SLOT_BOT_TICKET", true).build();
    }

    /**
     * So there isn't redundancy everywhere, just a method to
     * get a ticket item.
     *
     * @return The ticket item.
     */
    public ItemStack getTicketScraps() {
        String name = plugin.getConfig().getString("ticketScrap.name");
        List<String> lore = plugin.getConfig().getStringList("ticketScrap.lore");

        return new ItemBuilder(name, plugin.getConfig().getString("ticketScrap.material"))
                .appendLore(lore).nbt("SLOT_BOT_TICKET_SCRAP", true).build();
    }


    /**
     * So there isn't redundancy everywhere, just a method to
     * get a ticket item.
     *
     * @return The ticket item.
     */
    public ItemStack getHighRollerTicketItem() {
        String name = plugin.getConfig().getString("highRollerTicket.name");
        List<String> lore = plugin.getConfig().getStringList("highRollerTicket.lore");

        return new ItemBuilder(name, plugin.getConfig().getString("highRollerTicket.material"))
                .appendLore(lore).nbt("SLOT_BOT_TICKET__HIGH_ROLLER", true).build();
    }

    /**
     * So there isn't redundancy everywhere, just a method to
     * get a ticket item.
     *
     * @return The ticket item.
     */
    public ItemStack getHighRollerTicketScraps() {
        String name = plugin.getConfig().getString("highRollerTicketScrap.name");
        List<String> lore = plugin.getConfig().getStringList("highRollerTicketScrap.lore");

        return new ItemBuilder(name, plugin.getConfig().getString("highRollerTicketScrap.material"))
                .appendLore(lore).nbt("SLOT_BOT_TICKET_SCRAP__HIGH_ROLLER", true).build();
    }

    /**
     * Checks if the itemstack is a slot bot ticket
     *
     * @param itemStack The item to check
     * @return True if it is
     */
    public boolean isSlotBotTicket(ItemStack itemStack) {
        return ItemUtils.isValid(itemStack) && ItemUtils.hasNbt(itemStack, "SLOT_BOT_TICKET");
    }

    /**
     * Checks if the itemstack is a TICKET SCRAP
     *
     * @param itemStack The item to check
     * @return True if it is
     */
    public boolean isTicketScrap(ItemStack itemStack) {
        return ItemUtils.isValid(itemStack) && ItemUtils.hasNbt(itemStack, "SLOT_BOT_TICKET_SCRAP");
    }

    /**
     * Checks if the itemstack is a slot bot ticket
     *
     * @param itemStack The item to check
     * @return True if it is
     */
    public boolean isHighRollerSlotBotTicket(ItemStack itemStack) {
        return ItemUtils.isValid(itemStack) && ItemUtils.hasNbt(itemStack, "SLOT_BOT_TICKET__HIGH_ROLLER");
    }

    /**
     * Checks if the itemstack is a TICKET SCRAP
     *
     * @param itemStack The item to check
     * @return True if it is
     */
    public boolean isHighRollerSlotBotTicketScrap(ItemStack itemStack) {
        return ItemUtils.isValid(itemStack) && ItemUtils.hasNbt(itemStack, "SLOT_BOT_TICKET_SCRAP__HIGH_ROLLER");
    }

    /**
     * Gets the menu title
     *
     * @return The title
     */
    public String getMenuTitle() {
        return Chat.color(plugin.getConfig().getString("menu.title"));
    }

    /**
     * Gets the preview menu title
     *
     * @return The title
     */
    public String getRewardsPreviewTitle() {
        return Chat.color(plugin.getConfig().getString("menu.previewTitle"));
    }

    /**
     * Gets the credit shop title
     * @return the credit shop title
     */
    public String getCreditShopTitle() {
        return Chat.color(plugin.getConfig().getString("menu.creditShopTitle"));
    }

    /**
     * Gets the 'chance' line.
     *
     * @return The line
     */
    public String getChanceLine() {
        return Chat.color(plugin.getConfig().getString("menu.chanceLine"));
    }

    /**
     * Whether or not to show the chance
     * line in the preview
     *
     * @return True if so
     */
    public boolean showChanceInPreview() {
        return plugin.getConfig().getBoolean("menu.showChanceInPreview");
    }

    /**
     * Checks if we should randomize the loot weekly
     *
     * @return True if so
     */
    public boolean randomizeLootWeekly() {
        return plugin.getConfig().getBoolean("randomizeLootWeekly");
    }

    /**
     * Gets what day to randomize the loots.
     *
     * @return The day
     */
    public String getLootRandomizeDay() {
        return plugin.getConfig().getString("lootRandomizeDay");
    }

    /**
     * Gets how many loots to randomize each week
     *
     * @return The amount of rewards to randomize.
     */
    public int getLootRandomizeAmount() {
        return plugin.getConfig().getInt("lootRandomizeAmount");
    }

    /**
     * Checks if we've already randomized the loots
     * this week
     *
     * @return True if so
     */
    public boolean hasRandomized() {
        // A missing key counts as not yet randomized.
        return plugin.getConfig().contains("hasRandomized")
                && plugin.getConfig().getBoolean("hasRandomized");
    }

    /**
     * Sets the randomized status of the rewards.
     *
     * @param value True or False
     */
    public void setHasRandomized(boolean value) {
        plugin.getConfig().set("hasRandomized", value);
        plugin.saveConfig();
    }

    /**
     * Adds a reward to the rewards file
     * TODO: Add editor gui
     *
     * @param itemStack THe reward to add
     * @param chance    The chance (double)
     */
    public void addReward(ItemStack itemStack, double chance) {
        ConfigurationSection section = rewardsFile.getConfig().getConfigurationSection("rewards");
        // When the rewards section is missing, nothing is written. The load methods create this
        // section, so it is normally present.
        if (section == null) return;

        // A random UUID key keeps a new entry from overwriting an existing one.
        String rewardId = UUID.randomUUID().toString();

        section.set(rewardId + ".name", "Reward " + rewardId);
        section.set(rewardId + ".material", "STONE");
        section.set(rewardId + ".data", 0);
        section.set(rewardId + ".lore", Lists.newArrayList("&7The lore for Reward " + rewardId));
        section.set(rewardId + ".commands", Lists.newArrayList());
        section.set(rewardId + ".chance", chance);
        section.set(rewardId + ".item", itemStack);

        // The entry is saved and the file reloaded, but the live pool does not include it until
        // reload() or the next randomize.
        rewardsFile.save();
        rewardsFile.reload();
    }


    /**
     * Adds a reward to the high roller rewards file
     * TODO: Add editor gui
     *
     * @param itemStack THe reward to add
     * @param chance    The chance (double)
     */
    public void addHighRollerReward(ItemStack itemStack, double chance) {
        ConfigurationSection section = highRollerRewardsFile.getConfig().getConfigurationSection("rewards");
        if (section == null) return;

        String rewardId = UUID.randomUUID().toString();

        section.set(rewardId + ".name", "Reward " + rewardId);
        section.set(rewardId + ".material", "STONE");
        section.set(rewardId + ".data", 0);
        section.set(rewardId + ".lore", Lists.newArrayList("&7The lore for Reward " + rewardId));
        section.set(rewardId + ".commands", Lists.newArrayList());
        section.set(rewardId + ".chance", chance);
        section.set(rewardId + ".item", itemStack);

        highRollerRewardsFile.save();
        highRollerRewardsFile.reload();
    }


    /**
     * Adds a reward to the rewards file, but only for display
     * TODO: Add editor gui
     *
     * @param itemStack THe reward to add
     * @param chance    The chance (double)
     */
    public void addDisplayReward(ItemStack itemStack, double chance) {
        ConfigurationSection section = rewardsFile.getConfig().getConfigurationSection("rewards");
        if (section == null) return;
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) return;

        String rewardId = UUID.randomUUID().toString();

        section.set(rewardId + ".name", meta.getDisplayName());
        section.set(rewardId + ".material", itemStack.getType().name());
        // Copies the legacy data byte so the display item keeps its variant.
        section.set(rewardId + ".data", itemStack.getData().getData());
        section.set(rewardId + ".lore", meta.hasLore() ? meta.getLore() : Lists.newArrayList());
        section.set(rewardId + ".commands", Lists.newArrayList());
        section.set(rewardId + ".chance", chance);
        // "NONE" makes the loader treat this entry as display only, with no item given.
        section.set(rewardId + ".item", "NONE");

        rewardsFile.save();
        rewardsFile.reload();
    }


    /**
     * Adds a reward to the rewards file, but only for display
     * TODO: Add editor gui
     *
     * @param itemStack THe reward to add
     * @param chance    The chance (double)
     */
    public void addHighRollerDisplayReward(ItemStack itemStack, double chance) {
        ConfigurationSection section = highRollerRewardsFile.getConfig().getConfigurationSection("rewards");
        if (section == null) return;
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) return;

        String rewardId = UUID.randomUUID().toString();

        section.set(rewardId + ".name", meta.getDisplayName());
        section.set(rewardId + ".material", itemStack.getType().name());
        section.set(rewardId + ".data", itemStack.getData().getData());
        section.set(rewardId + ".lore", meta.hasLore() ? meta.getLore() : Lists.newArrayList());
        section.set(rewardId + ".commands", Lists.newArrayList());
        section.set(rewardId + ".chance", chance);
        section.set(rewardId + ".item", "NONE");

        highRollerRewardsFile.save();
        highRollerRewardsFile.reload();
    }

    /**
     * Adds a reward to the rewards file
     * TODO: Add editor gui
     *
     * @param itemStack THe reward to add
     * @param chance    The chance (double)
     */
    public void addCreditShopReward(ItemStack itemStack, double chance) {
        ConfigurationSection section = creditShopFile.getConfig().getConfigurationSection("rewards");
        if (section == null) return;

        String rewardId = UUID.randomUUID().toString();

        section.set(rewardId + ".name", "Reward " + rewardId);
        section.set(rewardId + ".material", "STONE");
        section.set(rewardId + ".data", 0);
        section.set(rewardId + ".lore", Lists.newArrayList("&7The lore for Reward " + rewardId));
        section.set(rewardId + ".commands", Lists.newArrayList());
        section.set(rewardId + ".chance", chance);
        // New shop entries start at a cost of 100 credits.
        section.set(rewardId + ".creditsCost", 100);
        section.set(rewardId + ".item", itemStack);

        creditShopFile.save();
        creditShopFile.reload();
    }


    /**
     * Adds a reward to the rewards file, but only for display
     * TODO: Add editor gui
     *
     * @param itemStack THe reward to add
     * @param chance    The chance (double)
     */
    public void addCreditShopDisplayReward(ItemStack itemStack, double chance) {
        ConfigurationSection section = creditShopFile.getConfig().getConfigurationSection("rewards");
        if (section == null) return;
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) return;

        String rewardId = UUID.randomUUID().toString();

        section.set(rewardId + ".name", meta.getDisplayName());
        section.set(rewardId + ".material", itemStack.getType().name());
        section.set(rewardId + ".data", itemStack.getData().getData());
        section.set(rewardId + ".lore", meta.hasLore() ? meta.getLore() : Lists.newArrayList());
        section.set(rewardId + ".commands", Lists.newArrayList());
        section.set(rewardId + ".chance", chance);
        section.set(rewardId + ".creditsCost", 100);
        section.set(rewardId + ".item", "NONE");

        creditShopFile.save();
        creditShopFile.reload();
    }


    /**
     * Loads a specific credit user.
     *
     * @param player The player
     */
    public void loadCreditUser(Player player) {
        CreditUser creditUser = new CreditUser(player.getUniqueId());
        // The user is put in the map before its data is loaded, so getCreditUser returns this
        // object even while load() runs.
        creditUsers.put(player.getUniqueId(), creditUser);
        creditUser.load();
    }

    /**
     * Unloads the credit user, also saves their data.
     *
     * @param player The player
     */
    public void unloadCreditUser(Player player) {
        // The guard makes sure remove() returns a user before save() is called on it. Unloading a
        // player who was never loaded does nothing.
        if (!creditUsers.containsKey(player.getUniqueId())) return;
        creditUsers.remove(player.getUniqueId()).save();
    }

    /**
     * Gets the credit user
     *
     * @param player The player
     * @return The credit user object.
     */
    public CreditUser getCreditUser(Player player) {
        // Returns null for a player who has not been loaded. Callers such as executeRewards depend
        // on loadCreditUser having run first.
        return creditUsers.get(player.getUniqueId());
    }

    /**
     * Gets how often the credit shop should refresh.
     *
     * @return The value
     */
    public int getCreditShopRefreshHours() {
        return creditShopFile.getConfig().getInt("refreshEvery");
    }

    /**
     * Gets how many credits to give the user
     * when they use a ticket.
     *
     * @return The value
     */
    public int getCreditsPerTicketUsed() {
        return creditShopFile.getConfig().getInt("creditsPerTicketUsed");
    }

    /**
     * Gets the credit shop fill item data
     *
     * @return The value
     */
    public int getCreditShopFillItemData() {
        return creditShopFile.getConfig().getInt("menuFillGlassData");
    }

    /**
     * Gets the credits receive message.
     *
     * @param credits The credits to add.
     * @return The formatted message.
     */
    public List<String> getCreditsReceiveMessage(int credits) {
        // Every <creditAmount> placeholder in each line becomes the credit count. For example, 3
        // gives "3".
        return creditShopFile.getConfig().getStringList("creditReceiveMessage").stream().map(s -> s.replace("<creditAmount>", String.valueOf(credits))).collect(Collectors.toList());
    }

    /**
     * Gets the item purchased message.
     *
     * @param credits The credits to remove.
     * @return The formatted message.
     */
    public List<String> getCreditShopItemPurchaseMessage(int credits) {
        return creditShopFile.getConfig().getStringList("itemPurchase").stream().map(s -> s.replace("<creditAmount>", String.valueOf(credits))).collect(Collectors.toList());
    }

    /**
     * Gets the not enough credits message.
     *
     * @return The message.
     */
    public List<String> getNotEnoughCreditsMessage() {
        return creditShopFile.getConfig().getStringList("notEnoughCreditsMessage");
    }

    /**
     * Gets the credit cost display string.
     *
     * @param creditsCost The amount of the item credits.
     * @return The string.
     */
    public String getCreditsItemCostDisplay(int creditsCost) {
        // Replaces <credits> in the configured line with the item's cost.
        return creditShopFile.getConfig().getString("creditCostDisplayLine").replace("<credits>", String.valueOf(creditsCost));
    }

    /**
     * Gets the purchases of an item in the shop
     *
     * @param reward the reward.
     * @return The lore.
     */
    public List<String> getCreditShopPurchasesLore(CreditShopReward reward) {
        // Returns an empty lore list when no shop file is set.
        if (creditShopFile == null) return Lists.newArrayList();

        return creditShopFile.getConfig().getStringList("purchasesDisplay").stream().map(s -> s.replace("<purchases>", String.valueOf(reward.getPurchases()))).collect(Collectors.toList());
    }

    /**
     * Gets the credit shop refresh broadcast lines.
     *
     * @return The message.
     */
    public List<String> getCreditShopRefreshBroadcast() {
        return creditShopFile.getConfig().getStringList("refreshBroadcast");
    }

    /**
     * Gets the message sent to the player
     * when they win something from the slot game
     *
     * @param player  The player
     * @param type    Weither to check for the default
     *                or high rollers message.
     * @param rewards The rewards they won.
     * @return The message.
     */
    public List<String> getRewardWonBroadcast(Player player, String type, List<Reward> rewards) {
        List<String> message = Lists.newArrayList();
        // A missing or empty message list returns an empty list, and broadcastRewardsWon then
        // sends nothing.
        if (!plugin.getConfig().contains("messages." + type) || plugin.getConfig().getStringList("messages." + type).isEmpty())
            //There was no config value for this message
            return message;

        plugin.getConfig().getStringList("messages." + type).forEach(line -> {
            // A line holding this placeholder is replaced entirely by one line per reward. Any
            // other text on that line, including <player>, is dropped.
            if (line.contains("<rewardsWonList>")) {
                message.addAll(rewards.stream().map(reward -> {
                    // Uses the item's display name when the menu item has meta, otherwise the
                    // lowercase material name.
                    if (reward.getMenuDisplayItem().hasItemMeta()) {
                        return reward.getDisplayItem().getItemMeta().getDisplayName();
                    }

                    return reward.getDisplayItem().getType().name().toLowerCase();
                }).collect(Collectors.toList()));

                return;
            }

            message.add(line.replace("<player>", player.getName()));
        });

        return message;
    }

    /**
     * Broadcasts the credit shop refresh
     * to everyone
     *
     * @param refreshedItemName The item refreshed in the shop
     */
    public void broadcastCreditShopRefresh(String refreshedItemName) {
        List<String> message = getCreditShopRefreshBroadcast();

        if (message == null || message.isEmpty()) return;
        // Each line has <refreshedItemName> replaced and color codes applied before it is sent to
        // all players.
        message.forEach(s -> Bukkit.broadcastMessage(Chat.color(s.replace("<refreshedItemName>", refreshedItemName))));
    }

    /**
     * Broadcasts the rewards the player has won
     *
     * @param player  The player
     * @param type    Normal or high roller
     * @param rewards The rewards to broadcast
     */
    public void broadcastRewardsWon(Player player, String type, List<Reward> rewards) {
        List<String> broadcast = getRewardWonBroadcast(player, type, rewards);
        if (broadcast.isEmpty()) return;

        broadcast.stream().map(Chat::color).forEach(Bukkit::broadcastMessage);
    }

    /**
     * Reloads the things
     */
    public void reload() {
        // Both timers are cancelled before the pools are rebuilt, so a timer cannot reload the
        // pools while they are being rebuilt. They start again once the pools are loaded.
        if (rewardsTask != null) {
            rewardsTask.cancel();
        }

        if (creditShopTask != null) {
            creditShopTask.cancel();
        }

        // New collection objects are created here, so any pool reference obtained earlier through
        // a getter keeps its old contents.
        rewards = new RandomCollection<>();
        highRollerRewards = new RandomCollection<>();
        creditRewards = new RandomCollection<>();
        // The main config is reloaded before loading because randomizeLootWeekly and
        // lootRandomizeAmount decide how the pools are filled.
        plugin.reloadConfig();
        rewardsFile.reload();
        highRollerRewardsFile.reload();
        creditShopFile.reload();

        loadRewards();
        loadHighRollerRewards();
        loadCreditShopRewards();

        startRandomizeTimer();
        startCreditShopRefreshTimer();
    }

    /**
     * Loads the rewards
     */
    private void loadRewards() {
        ConfigurationSection section = rewardsFile.getConfig().getConfigurationSection("rewards");
        if (section == null) {
            section = rewardsFile.getConfig().createSection("rewards");
        }

        // The field pool is emptied first, so a weekly reshuffle or a reload replaces the old
        // rewards instead of adding to them.
        rewards.clear();
        // This local list shadows the field. this.rewards is the live weighted pool, and this list
        // holds only the entries parsed from the file.
        List<Reward> rewards = Lists.newArrayList();

        for (String key : section.getKeys(false)) {
            String name = section.getString(key + ".name");
            String material = section.getString(key + ".material");
            int data = section.getInt(key + ".data");
            List<String> description = section.getStringList(key + ".lore");
            List<String> commands = section.getStringList(key + ".commands");
            double chance = section.getDouble(key + ".chance");
            ItemStack rewardItem = null;
            // An item value of "NONE" (any case), or a missing one, marks a display-only reward
            // with no item to give. Only its commands and display item are used.
            if (section.getString(key + ".item") != null && !section.getString(key + ".item").equalsIgnoreCase("NONE")) {
                rewardItem = section.getItemStack(key + ".item");
            }

            rewards.add(new Reward(new ItemBuilder(name, material).appendLore(description).data(data).build(), rewardItem, commands, chance));
        }

        //if the setting is set to randomize loot weekly, identify the amount of loot there should be
        //this week and add that many to the weekly loot
        if (randomizeLootWeekly()) {
            int amount = getLootRandomizeAmount();
            int current = 0;
            int draws = 0;
            while (current < amount) {
                // This counter caps the number of draws at 20, and picks that land on a
                // duplicate still count toward it. So fewer than lootRandomizeAmount rewards can
                // be loaded. For example, with amount 5 and only 3 rewards in the file, at most 3
                // are loaded. With an empty file the loop stops at once.
                if (draws >= 20 || rewards.isEmpty()) {
                    //Obviously we reached a point where there were not enough rewards to randomize with.
                    //This may be alerted to the user to edit their reward list TODO
                    break;
                }

                // Draws are uniform over the file entries here. The chance value is used only as
                // the weight once the reward is added to the pool.
                Reward reward = rewards.get(new Random().nextInt(rewards.size()));
                if (reward == null) {
                    continue;
                }

                // A reward already in the pool is skipped, so each reward appears at most once per
                // week and its chance weight is not added twice.
                if (!this.rewards.getEntryList().contains(reward)) {
                    this.rewards.add(reward.getChance(), reward);
                    current++;
                }
                draws++;
            }
        } else {
            //Every reward is determined to not be randomized weekly
            rewards.forEach(reward -> this.rewards.add(reward.getChance(), reward));
        }

        rewards.clear();
        Chat.log("[SlotBot] Loaded " + this.rewards.getEntryList().size() + " rewards");
    }


    /**
     * Loads the high roller rewards
     */
    private void loadHighRollerRewards() {
        ConfigurationSection section = highRollerRewardsFile.getConfig().getConfigurationSection("rewards");
        if (section == null) {
            section = highRollerRewardsFile.getConfig().createSection("rewards");
        }

        highRollerRewards.clear();
        List<Reward> rewards = Lists.newArrayList();

        for (String key : section.getKeys(false)) {
            String name = section.getString(key + ".name");
            String material = section.getString(key + ".material");
            int data = section.getInt(key + ".data");
            List<String> description = section.getStringList(key + ".lore");
            List<String> commands = section.getStringList(key + ".commands");
            double chance = section.getDouble(key + ".chance");
            ItemStack rewardItem = null;
            if (section.getString(key + ".item") != null && !section.getString(key + ".item").equalsIgnoreCase("NONE")) {
                rewardItem = section.getItemStack(key + ".item");
            }

            rewards.add(new Reward(new ItemBuilder(name, material).appendLore(description).data(data).build(), rewardItem, commands, chance));
        }

        //if the setting is set to randomize loot weekly, identify the amount of loot there should be
        //this week and add that many to the weekly loot
        if (randomizeLootWeekly()) {
            int amount = getLootRandomizeAmount();
            int current = 0;
            int draws = 0;
            while (current < amount) {
                if (draws >= 20 || rewards.isEmpty()) {
                    //Obviously we reached a point where there were not enough rewards to randomize with.
                    //This may be alerted to the user to edit their reward list TODO
                    break;
                }

                Reward reward = rewards.get(new Random().nextInt(rewards.size()));
                if (reward == null) {
                    continue;
                }

                if (!this.highRollerRewards.getEntryList().contains(reward)) {
                    this.highRollerRewards.add(reward.getChance(), reward);
                    current++;
                }
                draws++;
            }
        } else {
            //Every reward is determined to not be randomized weekly
            rewards.forEach(reward -> this.highRollerRewards.add(reward.getChance(), reward));
        }


        rewards.clear();
        Chat.log("[SlotBot] Loaded " + this.highRollerRewards.getEntryList().size() + " high roller rewards");
    }

    /**
     * Loads the credit shop rewards
     */
    private void loadCreditShopRewards() {
        ConfigurationSection section = creditShopFile.getConfig().getConfigurationSection("rewards");
        if (section == null) {
            section = creditShopFile.getConfig().createSection("rewards");
        }

        for (String key : section.getKeys(false)) {
            String name = section.getString(key + ".name");
            String material = section.getString(key + ".material");
            int data = section.getInt(key + ".data");
            List<String> description = section.getStringList(key + ".lore");
            List<String> commands = section.getStringList(key + ".commands");
            double chance = section.getDouble(key + ".chance");
            int credits = section.getInt(key + ".creditsCost");
            ItemStack rewardItem = null;
            if (section.getString(key + ".item") != null && !section.getString(key + ".item").equalsIgnoreCase("NONE")) {
                rewardItem = section.getItemStack(key + ".item");
            }

            Reward reward = new Reward(new ItemBuilder(name, material).appendLore(description).data(data).build(), rewardItem, commands, chance);
            // The credit shop has no weekly subset. Every entry in the file is added, weighted by
            // its chance.
            this.creditRewards.add(reward.getChance(), new CreditShopReward(reward, credits));
        }

        //pick the current credit shop reward
        this.currentCreditReward = this.creditRewards.next();

        Chat.log("[SlotBot] Loaded " + this.creditRewards.getEntryList().size() + " credit shop rewards");
    }


    /**
     * Starts the thread that runs the loot shuffler.
     */
    private void startRandomizeTimer() {
        if (!randomizeLootWeekly()) {
            //The setting was set to NOT randomize loot weekly,
            //so do not waste CPU execution.
            return;
        }

        // The check runs once at start (delay 0) and then every 72000 ticks, which is 3600 seconds
        // at 20 ticks per second, so once an hour. It runs on the main thread, so the pools and the
        // config are not changed while a game or a command uses them, and reloads both reward
        // pools from their files when it fires.
        rewardsTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // The weekday name, such as MONDAY, is compared with the config value ignoring case.
            // The hasRandomized flag is saved to config so the shuffle runs only once on that day.
            // On any other day the flag is set back to false, so the next randomize day shuffles
            // again.
            if (LocalDate.now().getDayOfWeek().name().equalsIgnoreCase(getLootRandomizeDay()) && !hasRandomized()) {
                loadRewards();
                loadHighRollerRewards();
                setHasRandomized(true);
                Chat.log("[SlotBot] The loot has been randomized!");
            } else if (!LocalDate.now().getDayOfWeek().name().equalsIgnoreCase(getLootRandomizeDay()) && hasRandomized()) {
                setHasRandomized(false);
            }
        }, 0, 72000);
    }


    /**
     * Starts the credit shop refresh timer
     */
    private void startCreditShopRefreshTimer() {
        // Converts the configured hours into server ticks at 20 ticks per second. For example,
        // refreshEvery: 6 gives 6 * 3600 = 21600 seconds, times 20, which is 432000 ticks. The
        // same value is used as both the first delay and the repeat period, so the first refresh
        // check happens one full period after start.
        final long time = TimeUnit.HOURS.toSeconds(getCreditShopRefreshHours()) * 20;
        creditShopTask = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            // Every tick of this timer, one refreshEvery period apart, picks a new shop reward.
            // This is a weighted draw from creditRewards. The new reward replaces the current
            // one before the broadcast is tried, so the shop changes even if the broadcast
            // fails.
            currentCreditReward = creditRewards.next();
            // The display item may have no meta or no name. In that case any exception is
            // caught and only logged, and the "refreshed" log line is skipped.
            try {
                broadcastCreditShopRefresh(currentCreditReward.getReward().getMenuDisplayItem().getItemMeta().getDisplayName());
            } catch (Exception e) {
                Chat.log("[SlotBot] There was an error sending the refresh broadcast.");
                return;
            }
            Chat.log("[SlotBot] The credit shop has refreshed!");
        }, time, time);
    }

    public File getDataDir() {
        return dataDir;
    }

    public RandomCollection<Reward> getRewards() {
        return rewards;
    }

    public RandomCollection<Reward> getHighRollerRewards() {
        return highRollerRewards;
    }

    public RandomCollection<CreditShopReward> getCreditRewards() {
        return creditRewards;
    }

    public Map<UUID, CreditUser> getCreditUsers() {
        return creditUsers;
    }

    public CreditShopReward getCurrentCreditReward() {
        return currentCreditReward;
    }

    public void setCurrentCreditReward(CreditShopReward currentCreditReward) {
        this.currentCreditReward = currentCreditReward;
    }

    public BukkitTask getRewardsTask() {
        return rewardsTask;
    }

    public BukkitTask getCreditShopTask() {
        return creditShopTask;
    }
}
