// Stand-in for the Minecraft server (stubs/bukkit): a small in-memory server behind the Bukkit API, not Bukkit's or CraftBukkit's code.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 36 slots; the held slot is slot 0. */
public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {

    public StandInPlayerInventory(InventoryHolder holder) {
        super(holder, 36, "Inventory");
    }

    @Override
    public ItemStack getItemInHand() {
        ItemStack item = getItem(getHeldItemSlot());
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        setItem(getHeldItemSlot(), stack);
    }

    @Override
    public int getHeldItemSlot() {
        return 0;
    }
}
