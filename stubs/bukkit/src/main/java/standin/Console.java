// Stand-in for the Minecraft server (stubs/bukkit): a small in-memory server behind the Bukkit API, not Bukkit's or CraftBukkit's code.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The server's console: loads every jar in plugins/, then does the server's part line by line
 * (players coming and going, commands, held items, clicks, ticks) until "stop" or the end of input.
 */
public final class Console {

    private final StandInServer server;
    private final PrintStream out;

    public Console(StandInServer server, PrintStream out) {
        this.server = server;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Console.class.getClassLoader()));
        }
        Console console = new Console(server, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (line != null && console.handle(line));
        server.disablePlugins();
    }

    /** Runs one console line; returns false for "stop". */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +", 3);
        try {
            switch (words[0]) {
                case "stop":
                    return false;
                case "":
                    break;
                case "join":
                    server.join(words[1]);
                    break;
                case "op":
                    player(words[1]).setOp(true);
                    break;
                case "quit":
                case "kick":
                    server.leave(words[1], words[0].equals("kick"));
                    break;
                case "as":
                    server.dispatchCommand(player(words[1]), words[2]);
                    break;
                case "console":
                    server.dispatchCommand(server.getConsoleSender(), line.trim().split(" +", 2)[1]);
                    break;
                case "hold":
                    hold(line.trim().split(" +", 5));
                    break;
                case "rightclick":
                    // Unlike the server, the interact event carries no held item or block, so a
                    // listener has to read the hand from the player.
                    server.getPluginManager().callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_AIR));
                    break;
                case "click":
                    // Only the event fires: an uncancelled click moves no items here, unlike the
                    // server, so a slot changes only when a listener calls setCurrentItem.
                    server.getPluginManager().callEvent(new InventoryClickEvent(player(words[1]).getOpenInventory(), Integer.parseInt(words[2])));
                    break;
                case "close":
                    player(words[1]).closeInventory();
                    break;
                case "inv":
                    print(player(words[1]).getInventory());
                    break;
                case "view":
                    InventoryView view = player(words[1]).getOpenInventory();
                    out.println("\"" + ChatColor.stripColor(view.getTitle()) + "\"");
                    print(view.getTopInventory());
                    break;
                case "tick":
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        server.tick();
                    }
                    break;
                default:
                    out.println("Unknown line: " + line);
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
        return true;
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no online player " + name);
        }
        return player;
    }

    private void hold(String[] words) {
        ItemStack item = new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
        if (words.length > 4) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', words[4]));
            item.setItemMeta(meta);
        }
        player(words[1]).setItemInHand(item);
    }

    private void print(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (StandInInventory.isEmpty(item)) {
                continue;
            }
            StringBuilder text = new StringBuilder(slot + ": " + item.getType() + " x" + item.getAmount());
            if (item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                if (meta.hasDisplayName()) {
                    text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
                }
                if (!meta.getPersistentDataContainer().getKeys().isEmpty()) {
                    text.append(' ').append(meta.getPersistentDataContainer().getKeys());
                }
                if (meta.hasLore()) {
                    text.append(" lore=").append(ChatColor.stripColor(String.join(" | ", meta.getLore())));
                }
            }
            out.println(text);
        }
    }
}
