// Stand-in for the Minecraft server (stubs/bukkit): a small in-memory server behind the Bukkit API, not Bukkit's or CraftBukkit's code.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Slots hold the very stacks given to setItem; addItem fills similar stacks up to 64, then empty slots. */
public class StandInInventory implements Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] contents;
    private final String title;

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return contents.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return contents[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // CraftBukkit stores a copy, so later edits to the given stack leave its slot unchanged;
        // here they show in the slot.
        contents[index] = item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = 0; slot < contents.length && left > 0; slot++) {
                if (!isEmpty(contents[slot]) && contents[slot].isSimilar(items[i]) && contents[slot].getAmount() < 64) {
                    // The cap is a fixed 64, while CraftBukkit caps at the item's own max stack
                    // size, such as 16 for ender pearls.
                    int add = Math.min(left, 64 - contents[slot].getAmount());
                    contents[slot].setAmount(contents[slot].getAmount() + add);
                    left -= add;
                }
            }
            for (int slot = 0; slot < contents.length && left > 0; slot++) {
                if (isEmpty(contents[slot])) {
                    contents[slot] = items[i].clone();
                    contents[slot].setAmount(Math.min(left, 64));
                    left -= contents[slot].getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public void clear() {
        Arrays.fill(contents, null);
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
