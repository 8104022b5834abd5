// Stand-in for the Minecraft server (stubs/bukkit): a small in-memory server behind the Bukkit API, not Bukkit's or CraftBukkit's code.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** An online player: offline-mode UUID from the name, an operator flag, an inventory and an open view. */
public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final Location location;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private final InventoryView ownView = view(new StandInInventory(this, 5, "Crafting"));
    private InventoryView openView = ownView;
    private boolean op;
    private boolean online = true;

    public StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] ", message);
    }

    @Override
    public boolean hasPermission(String permission) {
        String def = server.getPermissionDefault(permission);
        return def.equals("true") || (def.equals("op") && op) || (def.equals("not op") && !op);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    /**
     * No InventoryOpenEvent is fired here, so a listener can't cancel the open, whereas
     * CraftBukkit fires one and returns null when it is cancelled.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = view(inventory);
        return openView;
    }

    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view != ownView) {
            openView = ownView;
            server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /**
     * Empty in this stub; on a real server this resends the player's whole inventory to the
     * client.
     */
    @Override
    public void updateInventory() {
    }

    private InventoryView view(Inventory top) {
        return new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return top;
            }

            @Override
            public Inventory getBottomInventory() {
                return inventory;
            }

            @Override
            public HumanEntity getPlayer() {
                return StandInPlayer.this;
            }

            @Override
            public String getTitle() {
                return ((StandInInventory) top).getTitle();
            }
        };
    }
}
