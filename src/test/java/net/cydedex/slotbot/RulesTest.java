/*
 * Checks the plugin's error messages and game rules through a Harness built on a temporary
 * directory: each test starts it, feeds it script lines such as "console …", "as Steve …", "click
 * Steve 54" or "tick 300", and compares the output lines that run returns, each tagged with where
 * it went ("[console]", "[to Steve]", "[broadcast]", "[sound Steve]"). Some tests also read the
 * plugin's state directly through manager(), view() and player() to check credits, inventory
 * amounts, menu contents and whether a game is still open.
 */
package net.cydedex.slotbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.IntStream;

import net.cydedex.slotbot.data.SlotGame;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules and error paths that the jobs rest on. */
class RulesTest {

    /**
     * JUnit gives each test method its own empty directory, so files written by one test never
     * reach another.
     */
    @TempDir
    File dir;

    @Test
    void commandErrors() throws Exception {
        // The try-with-resources block closes the harness even when an assertion fails part way
        // through.
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            assertEquals(List.of("[console] [!] Usage: /slotbot ticket <player> <amount>"), h.run("console slotbot ticket Steve"));
            assertEquals(List.of("[console] [!] Invalid player"), h.run("console slotbot scrap Nobody 2"));
            assertEquals(List.of("[console] [!] Amount must be an integer"), h.run("console slotbot hrticket Steve two"));
            // When addreward comes from the console, the test expects no output lines at all, not
            // an error line.
            assertEquals(List.of(), h.run("console slotbot addreward 5"));
            // Steve is opped before he runs the admin subcommands himself, so the next checks
            // reach the hand and number tests.
            h.run("op Steve");
            assertEquals(List.of("[to Steve] [!] You must have an item in your hand"), h.run("as Steve slotbot addhrreward 5"));
            h.run("hold Steve DIAMOND");
            assertEquals(List.of("[to Steve] [!] Chance must be a number"), h.run("as Steve slotbot addreward lots"));
            assertEquals(List.of("[console] [!] This player is not online"), h.run("console slotbot credits give Nobody 5"));
            assertEquals(List.of("[console] [!] This player is not online"), h.run("console slotbot credits set Nobody 5"));
            assertEquals(List.of("[console] [!] The amount must be a number"), h.run("console slotbot credits give Steve 1.5"));
            // An unknown credits subcommand gets the bare usage line, without the "[!]" prefix
            // that the other errors carry.
            assertEquals(List.of("[console] Usage: /slotbot help"), h.run("console slotbot credits nosuch"));
        }
    }

    @Test
    void theMachineTakesOnlyFiveTicketsOfOneKind() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            h.run("hold Steve DIAMOND", "console slotbot ticket Steve 6", "console slotbot hrticket Steve 1", "as Steve slotbot");
            assertTrue(h.run("click Steve 54").get(0).contains("This item is not a ticket"));
            assertEquals(List.of("[sound Steve] UI_BUTTON_CLICK"), h.run("click Steve 55"));
            assertEquals(List.of("[to Steve] [!] You must enter the same ticket type"), h.run("click Steve 56"));
            h.run("click Steve 55", "click Steve 55", "click Steve 55", "click Steve 55");
            // The sixth click is refused, so 6 − 5 = 1 ticket stays in Steve's inventory slot 1.
            assertEquals(List.of("[to Steve] [!] The machine is full!", "[to Steve] You are only allowed 5 at a time."), h.run("click Steve 55"));
            assertEquals(1, h.player("Steve").getInventory().getItem(1).getAmount());
        }
    }

    @Test
    void aHighRollerSpinDrawsFromTheHighRollerPool() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            // Slot 26 of the menu starts the spin once a ticket is in, and 300 ticks give the spin
            // time to finish and pay out.
            h.run("console slotbot hrticket Steve 1", "as Steve slotbot", "click Steve 54", "click Steve 26", "tick 300");
            assertTrue(h.output().contains("[broadcast] Steve won from the High Roller Slot Bot:"));
        }
    }

    @Test
    void theRevealShowsAndPaysWhatStoodInTheMiddleSlotsOnTheLastSpin() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.writeRewards(30);
            h.start("Steve");
            h.run("console slotbot ticket Steve 5", "as Steve slotbot", "click Steve 54", "click Steve 54", "click Steve 54", "click Steve 54", "click Steve 54", "click Steve 26");
            SlotGame game = h.manager().getSlotGame(h.player("Steve"));
            Inventory menu = h.view("Steve");
            List<String> shown = List.of();
            // Each pass records the middle row before ticking. When isRunRewards turns true, shown
            // holds the last frame of the spin, and the reveal must leave that frame unchanged.
            while (!game.isRunRewards()) {
                shown = middleSlots(menu);
                h.run("tick");
            }
            assertEquals(shown, middleSlots(menu));
            List<String> paid = h.run("tick 100");
            // The lines after the "won" header must name the same five items, in the same order,
            // as the five middle slots.
            assertEquals(shown, paid.subList(paid.indexOf("[broadcast] Steve won from the Slot Bot:") + 1, paid.size()).stream()
                    .map(line -> line.replace("[broadcast] ", "")).toList());
        }
    }

    private static List<String> middleSlots(Inventory menu) {
        // Slots 20 through 24 inclusive give five display names, one for each of the five tickets
        // inserted above.
        return IntStream.rangeClosed(20, 24).mapToObj(slot -> menu.getItem(slot).getItemMeta().getDisplayName()).toList();
    }

    @Test
    void closingMidSpinPaysOneRandomRewardPerTicket() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            // Twenty ticks stop the game mid-spin, so the close below has to settle both tickets
            // at once.
            h.run("console slotbot ticket Steve 2", "as Steve slotbot", "click Steve 54", "click Steve 54", "click Steve 26", "tick 20");
            List<String> paid = h.run("close Steve");
            assertTrue(paid.contains("[to Steve] You received 2 credits"));
            assertEquals(2, paid.subList(paid.indexOf("[broadcast] Steve won from the Slot Bot:") + 1, paid.size()).size());
            assertEquals(2, h.manager().getCreditUser(h.player("Steve")).getCredits());
            // After the close, the manager no longer holds a game for Steve.
            assertEquals(null, h.manager().getSlotGame(h.player("Steve")));
        }
    }

    @Test
    void scrapsConvertOnlyInAStackOfNine() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            h.run("console slotbot scrap Steve 8");
            // Eight scraps are one short of the nine needed, so the right-click is refused and the
            // stack keeps its 8.
            assertEquals(List.of("[to Steve] [!] You must have 9 Slot Scraps stacked"), h.run("rightclick Steve"));
            assertEquals(8, h.player("Steve").getInventory().getItem(0).getAmount());
        }
    }

    @Test
    void theShopChecksCreditsAndShowsARedPaneWithoutAReward() throws Exception {
        try (Harness h = new Harness(dir)) {
            h.start("Steve");
            // Slot 8 of the main menu opens the credit shop. With only 2 credits, the purchase at
            // slot 13 fails and the balance stays at 2.
            h.run("console slotbot credits set Steve 2", "as Steve slotbot", "click Steve 8");
            assertEquals(List.of("[to Steve] You do not have enough credits"), h.run("click Steve 13"));
            assertEquals(2, h.credits("Steve"));
        }
        // A second harness on a subdirectory starts from fresh files, and its empty reward map is
        // written before start so that it is loaded.
        try (Harness h = new Harness(new File(dir, "empty"))) {
            h.write("creditshop.yml", "refreshEvery: 6\nrewards: {}\n");
            h.start("Steve");
            h.run("as Steve slotbot", "click Steve 8");
            assertEquals(Material.RED_STAINED_GLASS_PANE, h.view("Steve").getItem(13).getType());
        }
    }

    @Test
    void theShopKeepsRefreshingAfterAReload() throws Exception {
        try (Harness h = new Harness(dir)) {
            // The randomize day is set to today and refreshEvery to 0, so the shop should refresh
            // on the first tick. The check runs after a reload to show that the refresh still
            // happens.
            h.prepare("config.yml", "lootRandomizeDay: MONDAY", "lootRandomizeDay: " + LocalDate.now().getDayOfWeek().name());
            h.prepare("creditshop.yml", "refreshEvery: 6", "refreshEvery: 0");
            h.start();
            h.run("console slotbot reload");
            assertTrue(h.run("tick").contains("[console] [SlotBot] The credit shop has refreshed!"));
        }
    }
}
