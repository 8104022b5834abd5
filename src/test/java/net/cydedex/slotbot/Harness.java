package net.cydedex.slotbot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.cydedex.slotbot.managers.SlotManager;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;

import standin.Console;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the stand-in server in a folder, loads SlotBot from the class path as the console loads a
 * jar, and drives it with console lines.
 */
class Harness implements AutoCloseable {

    private final File dir;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final StandInServer server;
    private final Console console;

    Harness(File dir) {
        this.dir = dir;
        PrintStream out = new PrintStream(bytes, true);
        this.server = new StandInServer(dir, out);
        this.console = new Console(server, out);
    }

    Harness start(String... players) throws Exception {
        server.loadPlugin(getClass().getClassLoader());
        Arrays.stream(players).forEach(server::join);
        return this;
    }

    /** Runs the lines; returns what they printed. */
    List<String> run(String... lines) {
        int from = output().size();
        Arrays.stream(lines).forEach(console::handle);
        List<String> all = output();
        return all.subList(from, all.size());
    }

    List<String> output() {
        return Arrays.asList(new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("\\R"));
    }

    File file(String name) {
        return new File(dir, "plugins/SlotBot/" + name);
    }

    YamlConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(file(name));
    }

    /** Before start: writes the jar's default file with one text replaced. */
    void prepare(String name, String from, String to) throws IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            write(name, text.replace(from, to));
        }
    }

    /** Before start: a rewards.yml of count display rewards, "Reward 0" and on, all of chance 1.5. */
    void writeRewards(int count) throws IOException {
        StringBuilder rewards = new StringBuilder("rewards:\n");
        for (int i = 0; i < count; i++) {
            rewards.append("  r").append(i).append(":\n    name: Reward ").append(i).append("\n    material: STONE\n    chance: 1.5\n");
        }
        write("rewards.yml", rewards.toString());
    }

    void write(String name, String text) throws IOException {
        file(name).getParentFile().mkdirs();
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    StandInPlayer player(String name) {
        return server.getPlayer(name);
    }

    /** The top inventory that the player has open. */
    Inventory view(String name) {
        return player(name).getOpenInventory().getTopInventory();
    }

    SlotManager manager() {
        return SlotBot.getInstance().getManager();
    }

    int credits(String name) {
        return yaml("data/" + player(name).getUniqueId() + ".yml").getInt("credits");
    }

    @Override
    public void close() {
        server.disablePlugins();
    }
}
