/*
 * Runs each job of the plug-in end to end. Each test opens a Harness in a temporary folder, loads
 * the plug-in, and drives it with console lines such as "as", "click", "hold" and "tick". It then
 * checks the captured output, the YAML files under plugins/SlotBot and the plug-in manager's
 * state. Counts such as 3 rewards, 2 high roller rewards and 2 shop rewards come from the jar's
 * default files, which are copied in when no file exists yet.
 */
package net.cydedex.slotbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import net.cydedex.slotbot.data.CreditShopReward;
import net.cydedex.slotbot.data.Reward;
import net.cydedex.slotbot.guis.SlotMenu;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the plug-in, driven through the stand-in server's console. */
class JobsTest {

    /**
     * Read once when the class loads; it is the enum name of the current weekday, used to make the
     * configured randomize day match today.
     */
    private static final String TODAY = LocalDate.now().getDayOfWeek().name();

    @TempDir
    File dir;

    /** The single entry that a command added to a reward file. */
    private static ConfigurationSection added(YamlConfiguration file, int before) {
        // Exactly one key must be new. The default rewards.yml has 3 entries, so added(file, 3)
        // expects 4 keys and returns the fourth.
        assertEquals(before + 1, file.getConfigurationSection("rewards").getKeys(false).size());
        return entry(file, before);
    }

    private static ConfigurationSection entry(YamlConfiguration file, int index) {
        ConfigurationSection rewards = file.getConfigurationSection("rewards");
        // YAML sections keep their keys in insertion order, so a position picks the entry written
        // at that place.
        return rewards.getConfigurationSection(rewards.getKeys(false).toArray(new String[0])[index]);
    }

    @Test
    void enableCreatesTheFilesAndDisableClosesRunningGames() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            assertTrue(h.output().containsAll(List.of("[console] [SlotBot] Loaded 3 rewards",
                    "[console] [SlotBot] Loaded 2 high roller rewards", "[console] [SlotBot] Loaded 2 credit shop rewards")));
            for (String name : new String[]{"config.yml", "rewards.yml", "highrollerrewards.yml", "creditshop.yml", "data"}) {
                assertTrue(h.file(name).exists(), name);
            }
            // 54 is the first raw slot past the 54-slot menu, so Menu.handleClick sends that click
            // to the bottom-click action. Here it puts a ticket in; the click on 26 then starts
            // the spin, and 10 ticks leave it unfinished.
            h.run("console slotbot ticket Steve 1", "as Steve slotbot", "click Steve 54", "click Steve 26", "tick 10");
            // Marks where the disable output starts, so only the lines from disabling are
            // searched.
            int before = h.output().size();
            h.server.disablePlugins();
            assertTrue(h.output().subList(before, h.output().size()).contains("[to Steve] You received 1 credits"));
        }
    }

    @Test
    void helpPermissionAndUsage() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Alex");
            // Alex is not op, so help is refused.
            assertEquals(List.of("[to Alex] [!] You do not have permission to do this"), h.run("as Alex slotbot help"));
            List<String> help = h.run("console slotbot help");
            // Help prints 10 lines.
            assertEquals(10, help.size());
            assertTrue(help.contains("[console] /slotbot addhrdisplay <chance>"));
            // An unknown subcommand prints only the usage line.
            assertEquals(List.of("[console] Usage: /slotbot help"), h.run("console slotbot nosuch"));
        }
    }

    @Test
    void givesFourKindsOfTaggedItems() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            assertEquals(List.of("[console] You have given Steve 2x Slot Bot Tickets"), h.run("console slotbot ticket Steve 2"));
            h.run("console slotbot hrticket Steve 1", "console slotbot scrap Steve 3", "console slotbot hrscrap Steve 4");
            List<String> inventory = h.run("inv Steve");
            // The lore is cut off with the regex, so only the type, amount, name and tag of each
            // stack are compared.
            assertEquals(List.of("0: NAME_TAG x2 \"Slot Bot Ticket\" [slotbot:slot_bot_ticket]",
                    "1: NAME_TAG x1 \"High Roller Ticket\" [slotbot:slot_bot_ticket__high_roller]",
                    "2: PAPER x3 \"Slot Bot Ticket Scrap\" [slotbot:slot_bot_ticket_scrap]",
                    "3: PAPER x4 \"High Roller Ticket Scrap\" [slotbot:slot_bot_ticket_scrap__high_roller]"),
                    inventory.stream().map(line -> line.replaceAll(" lore=.*", "")).toList());
            ItemStack ticket = h.player("Steve").getInventory().getItem(0);
            assertTrue(h.manager().isSlotBotTicket(ticket));
            // A plain ticket must not also pass the high roller check.
            assertFalse(h.manager().isHighRollerSlotBotTicket(ticket));
        }
    }

    @Test
    void addsTheHeldItemAsAReward() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            // op is needed for the admin commands. The held stack of 2 diamonds is saved whole,
            // amount included, as the item of the new reward.
            h.run("op Steve", "hold Steve DIAMOND 2", "as Steve slotbot addreward 12.5", "as Steve slotbot addhrreward 7");
            // The default rewards.yml has 3 entries and highrollerrewards.yml has 2, so the new
            // entries are at positions 3 and 2.
            ConfigurationSection entry = added(h.yaml("rewards.yml"), 3);
            assertEquals(12.5, entry.getDouble("chance"));
            assertEquals(new ItemStack(Material.DIAMOND, 2), entry.getItemStack("item"));
            assertEquals(7.0, added(h.yaml("highrollerrewards.yml"), 2).getDouble("chance"));
        }
    }

    @Test
    void addsADisplayRewardFromTheHeldItemsMeta() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            // The display reward copies the held item's colour-translated name and its material
            // instead of storing the item; "item" is set to NONE.
            h.run("op Steve", "hold Steve DIAMOND 1 &bShiny", "as Steve slotbot adddisplay 3", "as Steve slotbot addhrdisplay 4");
            ConfigurationSection entry = added(h.yaml("rewards.yml"), 3);
            assertEquals("§bShiny", entry.getString("name"));
            assertEquals("DIAMOND", entry.getString("material"));
            assertEquals("NONE", entry.getString("item"));
            assertEquals(4.0, added(h.yaml("highrollerrewards.yml"), 2).getDouble("chance"));
            // A diamond held with no name has no item meta, so adddisplay refuses it.
            h.run("hold Steve DIAMOND 1");
            assertTrue(h.run("as Steve slotbot adddisplay 3").get(0).contains("Your item must have item meta"));
        }
    }

    @Test
    void givesAndSetsCreditsKeptPerPlayer() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            // credits with no arguments prints 4 lines.
            assertEquals(4, h.run("console slotbot credits").size());
            h.run("console slotbot credits give Steve 5", "console slotbot credits give Steve 2");
            // give adds each time: 5 + 2 = 7, read back from the player's data file.
            assertEquals(7, h.credits("Steve"));
            assertEquals(List.of("[console] You have set Steve's credits to 3"), h.run("console slotbot credits set Steve 3"));
            assertEquals(3, h.credits("Steve"));
        }
    }

    @Test
    void addsCreditShopEntriesCosting100() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            // The numbers 10 and 20 are not the cost: both new shop entries cost 100. The shop has
            // 2 default entries, so the reward lands at position 2 and the display at position 3.
            h.run("op Steve", "hold Steve EMERALD 1 Gem", "as Steve slotbot credits addreward 10", "as Steve slotbot credits adddisplay 20");
            YamlConfiguration shop = h.yaml("creditshop.yml");
            ConfigurationSection display = added(shop, 3);
            assertEquals(100, display.getInt("creditsCost"));
            assertEquals("NONE", display.getString("item"));
            ConfigurationSection reward = entry(shop, 2);
            assertEquals(100, reward.getInt("creditsCost"));
            assertEquals(Material.EMERALD, reward.getItemStack("item").getType());
        }
    }

    @Test
    void reloadBuildsNewLivePools() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start();
            // The default file is rewritten on disk after start with an extra entry placed before
            // "star", so only the reload can pick it up.
            h.prepare("rewards.yml", "  star:", "  other:\n    chance: 5.0\n    material: STONE\n  star:");
            assertTrue(h.run("console slotbot reload").containsAll(List.of("[console] [SlotBot] Loaded 4 rewards",
                    "[console] [SlotBot] Loaded 2 credit shop rewards", "[console] Reloaded config and rewards")));
            // 4 entries, not 3 + 4, shows that the reload replaces the pool instead of adding to
            // it.
            assertEquals(4, h.manager().getRewards().getEntryList().size());
        }
    }

    @Test
    void creditsAreLoadedOnJoinAndSavedOnQuitAndKick() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve", "Alex");
            // Credits are set in memory only; a quit and a kick must each write them to the
            // player's file and drop the player from the manager.
            h.manager().getCreditUser(h.player("Steve")).setCredits(4);
            h.manager().getCreditUser(h.player("Alex")).setCredits(6);
            String steve = "data/" + h.player("Steve").getUniqueId() + ".yml";
            String alex = "data/" + h.player("Alex").getUniqueId() + ".yml";
            h.run("quit Steve", "kick Alex");
            assertEquals(4, h.yaml(steve).getInt("credits"));
            assertEquals(6, h.yaml(alex).getInt("credits"));
            assertTrue(h.manager().getCreditUsers().isEmpty());
            h.run("join Steve");
            assertEquals(4, h.manager().getCreditUser(h.player("Steve")).getCredits());
            // A cancelled kick keeps Steve online, so his loaded credits stay as they were.
            h.server.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void onKick(PlayerKickEvent event) {
                    event.setCancelled(true);
                }
            }, null);
            h.run("kick Steve");
            assertEquals(4, h.manager().getCreditUser(h.player("Steve")).getCredits());
        }
    }

    @Test
    void nineScrapsBecomeOneTicket() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve", "Alex");
            h.run("console slotbot scrap Steve 9", "console slotbot hrscrap Alex 9");
            // A right-click with 9 scraps turns them into one ticket and plays one sound.
            assertEquals(List.of("[sound Steve] ENTITY_EXPERIENCE_ORB_PICKUP"), h.run("rightclick Steve"));
            assertEquals(1, h.player("Steve").getInventory().getItem(0).getAmount());
            assertTrue(h.manager().isSlotBotTicket(h.player("Steve").getInventory().getItem(0)));
            h.run("rightclick Alex");
            assertTrue(h.manager().isHighRollerSlotBotTicket(h.player("Alex").getInventory().getItem(0)));
        }
    }

    @Test
    void ticketsGoInComeBackOutAndReturnOnClose() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            // Three tickets: each click on raw slot 54 moves one ticket into the menu, which
            // leaves one in the player's inventory.
            h.run("console slotbot ticket Steve 3", "as Steve slotbot", "click Steve 54", "click Steve 54");
            Inventory menu = h.view("Steve");
            assertEquals(54, menu.getSize());
            assertTrue(h.manager().isSlotBotTicket(menu.getItem(48)));
            // With tickets in, the spin slot 26 shows lime.
            assertEquals(Material.LIME_STAINED_GLASS_PANE, menu.getItem(26).getType());
            // Clicking a ticket in the menu gives it back: 1 left + 1 returned = 2, and slot 47
            // goes back to gray.
            h.run("click Steve 47");
            assertEquals(Material.GRAY_STAINED_GLASS_PANE, menu.getItem(47).getType());
            assertEquals(2, h.player("Steve").getInventory().getItem(0).getAmount());
            h.run("click Steve 54");
            assertEquals(1, menu.getItem(47).getAmount());
            assertTrue(h.manager().isSlotBotTicket(menu.getItem(47)) && h.manager().isSlotBotTicket(menu.getItem(48)));
            h.run("close Steve");
            // Closing returns both menu tickets: 1 + 2 = 3.
            assertEquals(3, h.player("Steve").getInventory().getItem(0).getAmount());
        }
    }

    @Test
    void spinRevealsThenPaysOnClose() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            // After 160 ticks the reveal is under way: slot 11 is white, slot 21 lime and slot 20
            // not lime.
            h.run("console slotbot ticket Steve 1", "as Steve slotbot", "click Steve 54", "click Steve 26", "tick 160");
            Inventory menu = h.view("Steve");
            assertEquals(Material.WHITE_STAINED_GLASS_PANE, menu.getItem(11).getType());
            assertNotEquals(Material.LIME_STAINED_GLASS_PANE, menu.getItem(20).getType());
            assertEquals(Material.LIME_STAINED_GLASS_PANE, menu.getItem(21).getType());
            // The pick is random, so the expected payout is read from the running game before it
            // ends.
            Reward won = h.manager().getSlotGame(h.player("Steve")).getRewards().get(0);
            // 60 more ticks end the game: the menu closes, 1 credit is paid per ticket and a
            // broadcast is sent.
            List<String> paid = h.run("tick 60");
            assertFalse(h.view("Steve").getHolder() instanceof SlotMenu);
            assertTrue(paid.containsAll(List.of("[to Steve] You received 1 credits", "[broadcast] Steve won from the Slot Bot:")));
            assertEquals(1, h.credits("Steve"));
            // An item reward goes into the inventory; otherwise the first command is dispatched
            // with <player> replaced by the name.
            if (won.getRewardItem() != null) {
                assertEquals(won.getRewardItem(), h.player("Steve").getInventory().getItem(0));
            } else {
                assertTrue(paid.contains("[dispatch] " + won.getCommands().get(0).replace("<player>", "Steve")));
            }
        }
    }

    @Test
    void previewListsTheRewardsOnPages() throws Exception {
        try (Harness h = new Harness(dir)) {
            // Written before start, so FileManager finds the file and does not copy the default
            // one.
            h.writeRewards(30);
            h.start("Steve");
            // Slot 0 opens the preview. Items 0 to 26 fill page one, so it has 27 page slots plus
            // a last row of 9, 36 in all.
            h.run("as Steve slotbot", "click Steve 0");
            Inventory preview = h.view("Steve");
            assertEquals(List.of("", "§7Chance: §e1.5"), preview.getItem(0).getItemMeta().getLore());
            assertEquals("Reward 26", preview.getItem(26).getItemMeta().getDisplayName());
            // 35 is getSize() - 1, the next button. Page two shows rewards 27 to 29 in slots 0 to
            // 2, and showPage empties slot 3 onwards.
            h.run("click Steve 35");
            assertEquals("Reward 27", preview.getItem(0).getItemMeta().getDisplayName());
            assertEquals(null, preview.getItem(3));
            // 27 is getSize() - 9, the previous button, which shows page one again.
            h.run("click Steve 27");
            assertEquals("Reward 3", preview.getItem(3).getItemMeta().getDisplayName());
        }
    }

    @Test
    void creditShopSellsTheCurrentReward() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            CreditShopReward reward = h.manager().getCurrentCreditReward();
            // The player gets 10 credits; slot 8 opens the shop, whose slot 13 shows the current
            // reward and its cost.
            h.run("console slotbot credits set Steve 10", "as Steve slotbot", "click Steve 8");
            assertTrue(h.view("Steve").getItem(13).getItemMeta().getLore().contains("§7Cost: §e" + reward.getCredits() + " credits"));
            assertTrue(h.run("click Steve 13").contains("[to Steve] You bought this reward for " + reward.getCredits() + " credits"));
            // Buying takes the cost from the saved credits and counts one purchase.
            assertEquals(10 - reward.getCredits(), h.credits("Steve"));
            assertEquals(1, reward.getPurchases());
        }
    }

    @Test
    void weeklyRandomizerLoadsASubsetOnce() throws Exception {
        try (Harness h = new Harness(dir)) {
            // Switches weekly randomizing on before start, with today as the randomize day.
            h.prepare("config.yml", "randomizeLootWeekly: false\nlootRandomizeDay: MONDAY", "randomizeLootWeekly: true\nlootRandomizeDay: " + TODAY);
            h.start();
            // The randomized load keeps 2 of the 3 default rewards.
            assertTrue(h.output().contains("[console] [SlotBot] Loaded 2 rewards"));
            h.run("tick 72001");
            // Exactly one randomization, and hasRandomized is saved, so a later check on the same
            // day does not run it again.
            assertEquals(1, h.output().stream().filter("[console] [SlotBot] The loot has been randomized!"::equals).count());
            assertTrue(h.yaml("config.yml").getBoolean("hasRandomized"));
            List<Reward> pool = h.manager().getRewards().getEntryList();
            assertEquals(2, pool.stream().distinct().count());
            SlotBot.getInstance().getConfig().set("lootRandomizeDay", LocalDate.now().plusDays(1).getDayOfWeek().name());
            // On any other day the check clears the saved flag.
            h.run("tick 72000");
            assertFalse(h.yaml("config.yml").getBoolean("hasRandomized"));
            SlotBot.getInstance().getConfig().set("lootRandomizeDay", TODAY);
            // Back on the set day with the flag cleared, the loot is randomized a second time.
            h.run("tick 72000");
            assertEquals(2, h.output().stream().filter("[console] [SlotBot] The loot has been randomized!"::equals).count());
        }
    }

    @Test
    void creditShopRefreshesEveryPeriodAlsoOnceTheLootIsRandomized() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.prepare("config.yml", "randomizeLootWeekly: false\nlootRandomizeDay: MONDAY", "randomizeLootWeekly: true\nlootRandomizeDay: " + TODAY);
            // refreshEvery 0 makes the shop refresh on the first tick.
            h.prepare("creditshop.yml", "refreshEvery: 6", "refreshEvery: 0");
            h.start();
            List<String> refreshed = h.run("tick");
            assertTrue(refreshed.contains("[console] [SlotBot] The credit shop has refreshed!"));
            String name = h.manager().getCurrentCreditReward().getReward().getMenuDisplayItem().getItemMeta().getDisplayName();
            // The broadcast gives the new reward's name with its colour codes stripped.
            assertTrue(refreshed.contains("[broadcast] The credit shop now offers " + name.replaceAll("§.", "") + "!"));
        }
    }
}
