/*
 * Runs one slot-machine spin for a player through repeated tick() calls against its SlotMenu. For
 * the first 75 ticks, each played column gets a new random reward at its top slot while the older
 * ones shift down. On tick 75 the menu turns white and shows only the reward in each column's
 * middle slot, and later the menu closes. rewardAtSlot records the reward in each slot, so
 * getRewards() can read the winners.
 */
package net.cydedex.slotbot.data;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import net.cydedex.slotbot.SlotBot;
import net.cydedex.slotbot.api.gui.menu.Button;
import net.cydedex.slotbot.guis.SlotMenu;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class SlotGame {

    private final SlotBot plugin;
    private final UUID uuid;
    private final int tokenCount;
    private final boolean highRoller;
    private boolean loadedSlotRewards = false;
    private int ticks = 0;
    /**
     * Maps a slot index to the reward shown there; every spin step updates it, and the winning
     * slots are read from it.
     */
    private Map<Integer, Reward> rewardAtSlot = Maps.newConcurrentMap();
    /**
     * Keyed by column 1 to 5; each list steps by 9, so in a nine-wide inventory it runs top to
     * bottom down one column.
     */
    private Map<Integer, List<Integer>> rowSlots = ImmutableMap.of(
            1, Arrays.asList(2, 11, 20, 29, 38),
            2, Arrays.asList(3, 12, 21, 30, 39),
            3, Arrays.asList(4, 13, 22, 31, 40),
            4, Arrays.asList(5, 14, 23, 32, 41),
            5, Arrays.asList(6, 15, 24, 33, 42)
    );
    /**
     * Each column's winning slot is its third entry; for example, column 1 wins whatever sits in
     * slot 20.
     */
    private Map<Integer, Integer> winningSlot = ImmutableMap.of(1, 20, 2, 21, 3, 22, 4, 23, 5, 24);
    private Map<Integer, AtomicInteger> nextSlotPositions = Maps.newConcurrentMap();
    private boolean runRewards = false, gaveRewards = false;

    public Player getPlayer() {
        return Bukkit.getPlayer(uuid);
    }

    public List<Integer> getRowSlots(int row) {
        return rowSlots.get(row);
    }

    /**
     * Call once per scheduler step; a null menu or inventory makes the call do nothing and leaves
     * ticks unchanged.
     */
    public void tick(SlotMenu menu) {
        if (menu == null || menu.getInventory() == null) {
            return;
        }

        if (ticks >= 75) {
            if (!runRewards) {
                //set them to a white pane.
                menu.fillWhiteSlots();

                // Only the first tokenCount columns are revealed, the same columns that spun.
                for (int i = 0; i < tokenCount; i++) {
                    Reward reward = rewardAtSlot.get(winningSlot.get(i + 1));
                    if (reward != null)  {
                        menu.setButton(winningSlot.get(i + 1), new Button(reward.getMenuDisplayItem(), (player, event) -> {
                            event.setCancelled(true);
                        }));
                    }
                }

                // This call returns without advancing ticks, so the next call also sees 75, and
                // the close happens on the 31st call after the reveal.
                runRewards = true;
                return;
            }

            if (ticks == 105) {
                gaveRewards = true;
                //close the menu.
                if (getPlayer() != null) {
                    menu.closeMenuSupressError(getPlayer());
                }
            }
            // Ticks keep growing past 105, so later calls change nothing else.
            ticks++;
            return;
        }

        for (int i = 0; i < tokenCount; i++) {
            int row = i + 1; //essentially the row number, 0: not exist, 1: first row slots, 2: second row etc etc.

            int[] rowSlots = getRowSlots(row).stream().mapToInt(Integer::intValue).toArray();

            if (rowSlots == null) continue;

            // Items and rewards are read before the top slot is overwritten, so the shift below
            // moves the previous contents and not the new reward.
            ArrayList<ItemStack> items = Arrays.stream(rowSlots).mapToObj(rowSlot -> menu.getInventory().getItem(rowSlot)).collect(Collectors.toCollection(ArrayList::new));
            Reward[] rewards = Arrays.stream(rowSlots).mapToObj(rowSlot -> rewardAtSlot.get(rowSlot)).toArray(Reward[]::new);
            Reward reward = getRandomReward();

            menu.setButton(rowSlots[0], new Button(reward.getMenuDisplayItem(), (player, event) -> {
                event.setCancelled(true);
            }));
            rewardAtSlot.put(rowSlots[0], reward);

            // Each item, and its reward, moves one slot down the row. On the last index there is no
            // next slot, and the exception is swallowed, so the bottom item drops out of the row.
            for (int index = 0; index < rowSlots.length; index++) {
                try {
                    menu.setButton(rowSlots[index + 1], new Button(items.get(index), (player, event) -> event.setCancelled(true)));
                    // A slot with no recorded reward leaves the map entry for the slot below it
                    // unchanged.
                    if (rewards[index] != null) rewardAtSlot.put(rowSlots[index + 1], rewards[index]);
                } catch (Exception ignored) {
                }
            }

            if (getPlayer() != null && getPlayer().isOnline()) {
                XSound.UI_BUTTON_CLICK.playSound(getPlayer(), 1, 5);
            }
        }
        ticks++;
    }

    /**
     * Draws from the high-roller pool or the normal pool, depending on how the game was created.
     */
    private Reward getRandomReward() {
        return highRoller ? plugin.getManager().getHighRollerRewards().next() : plugin.getManager().getRewards().next();
    }

    /**
     * Returns up to tokenCount rewards, one for each played column's winning slot, and skips slots
     * that hold none.
     */
    public List<Reward> getRewards() {
        List<Reward> rewards = Lists.newArrayList();
        for (int i = 0; i < tokenCount; i++) {
            Reward reward = rewardAtSlot.get(winningSlot.get(i + 1));
            if (reward != null) {
                rewards.add(reward);
            }
        }
        return rewards;
    }

    public SlotGame(SlotBot plugin, UUID uuid, int tokenCount, boolean highRoller) {
        this.plugin = plugin;
        this.uuid = uuid;
        this.tokenCount = tokenCount;
        this.highRoller = highRoller;
    }
}
