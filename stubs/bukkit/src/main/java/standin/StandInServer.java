// Stand-in for the Minecraft server (stubs/bukkit): a small in-memory server behind the Bukkit API, not Bukkit's or CraftBukkit's code.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: players, one world, commands and permissions from plugin.yml, events, a ticking scheduler.
 * What reaches a player, the console or everyone is printed with colour codes stripped.
 */
public class StandInServer implements Server {

    private final File folder;
    private final PrintStream out;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<PluginCommand> commands = new ArrayList<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private int joins;
    /**
     * Volume and pitch are ignored and the hearing range is fixed at 16 blocks, while the game
     * widens the range for a volume above 1.
     */
    private final World world = (location, sound, volume, pitch) -> players.values().stream()
            .filter(player -> player.getLocation().distance(location) <= 16)
            .forEach(player -> print("[sound " + player.getName() + "] ", sound.name()));
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] ", message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public void print(String tag, String message) {
        out.println(tag + ChatColor.stripColor(message));
    }

    /** Reads plugin.yml through the loader, creates the main class and enables it, as Bukkit's plug-in loader does. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        List<PluginCommand> own = new ArrayList<>();
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Collections.emptyMap())).forEach((command, properties) ->
                own.add(new PluginCommand(command, (String) properties.getOrDefault("usage", "/<command>"),
                        (List<String>) properties.getOrDefault("aliases", Collections.emptyList()))));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Collections.emptyMap())).forEach((permission, properties) ->
                permissionDefaults.put(permission, String.valueOf(properties.getOrDefault("default", "op"))));
        commands.addAll(own);
        plugin.init(this, name, new File(folder, "plugins/" + name), loader, own);
        plugin.onEnable();
        plugins.add(plugin);
        return plugin;
    }

    public void disablePlugins() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    public void tick() {
        scheduler.tick();
    }

    public String getPermissionDefault(String permission) {
        return permissionDefaults.getOrDefault(permission, "op").toLowerCase(Locale.ROOT);
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name, new Location(world, 100 * joins++, 64, 0));
        players.put(name.toLowerCase(Locale.ROOT), player);
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    /** The player leaves, or is kicked: the open inventory is closed first. A cancelled kick keeps the player online. */
    public void leave(String name, boolean kicked) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        player.closeInventory();
        PlayerEvent event = kicked ? new PlayerKickEvent(player, "Kicked", name + " left the game")
                : new PlayerQuitEvent(player, name + " left the game");
        pluginManager.callEvent(event);
        if (event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
            return;
        }
        player.setOnline(false);
        players.remove(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public String getVersion() {
        return "standin-1.16.5 (MC: 1.16.5)";
    }

    @Override
    public StandInPlayer getPlayer(String name) {
        // Only an exact, case-insensitive name matches; Bukkit's getPlayer also falls back to an
        // online player whose name starts with the given text.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase(Locale.ROOT);
        PluginCommand command = commands.stream()
                .filter(c -> c.getName().equalsIgnoreCase(label) || c.getAliases().contains(label)).findFirst().orElse(null);
        if (command == null || command.getExecutor() == null) {
            if (sender == console) {
                print("[dispatch] ", commandLine);
            } else {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            }
            return false;
        }
        try {
            // No permission from plugin.yml is checked before the executor runs, unlike Bukkit's
            // PluginCommand, which tests it first.
            if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
                for (String line : command.getUsage().replace("<command>", label).split("\n")) {
                    sender.sendMessage(line);
                }
            }
        } catch (Throwable e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace(out);
        }
        return true;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public int broadcastMessage(String message) {
        // Players receive nothing and the count is all online players, whereas Bukkit sends the
        // text to each holder of the broadcast permission and counts those recipients.
        print("[broadcast] ", message);
        return players.size();
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The size is not checked, unlike Bukkit, which rejects a chest size that isn't a multiple
        // of 9 between 9 and 54.
        return new StandInInventory(owner, size, title);
    }
}
