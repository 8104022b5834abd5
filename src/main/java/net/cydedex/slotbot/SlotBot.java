/*
 * Bukkit plugin entry point that wires the plugin together when the server enables it and tears it
 * down when disabled. onEnable stores the static instance, writes the default config, builds the
 * SlotManager, registers the player listener and menu listeners and tasks, then binds the
 * "slotbot" command. The manager is built before any listener or command, so those can reach it
 * through getManager from the start. onDisable only closes the manager.
 */
package net.cydedex.slotbot;

import com.google.common.base.Preconditions;

import net.cydedex.slotbot.api.PluginAPI;
import net.cydedex.slotbot.cmds.SlotBotCommands;
import net.cydedex.slotbot.listeners.PlayerListeners;
import net.cydedex.slotbot.managers.SlotManager;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SlotBot extends JavaPlugin {

    private static SlotBot instance;

    private SlotManager manager;

    @Override
    public void onEnable() {
        // Set first so that getInstance returns this plugin to anything constructed later in
        // onEnable.
        instance = this;

        saveDefaultConfig();

        manager = new SlotManager(this);

        registerTasksAndListeners();
        registerCommands();
    }

    @Override
    public void onDisable() {
        // The manager stays null if onEnable failed before constructing it, so closing is skipped
        // then.
        if (this.manager != null) {
            this.manager.close();
        }
    }

    private void registerCommands() {
        PluginCommand command = this.getCommand("slotbot");
        // Bukkit's getCommand returns null when the command is not declared in plugin.yml; this
        // turns that into an immediate NullPointerException that aborts enabling.
        Preconditions.checkNotNull(command);
        command.setExecutor(new SlotBotCommands(this));
    }

    private void registerTasksAndListeners() {
        Server server = this.getServer();
        Preconditions.checkNotNull(server);
        PluginManager pluginManager = server.getPluginManager();
        Preconditions.checkNotNull(pluginManager);
        pluginManager.registerEvents(new PlayerListeners(this), this);
        PluginAPI.implementMenuListeners(this);
        PluginAPI.implementMenuTasks(this, 1, 2, false);
    }

    public static SlotBot getInstance() {
        return instance;
    }

    public SlotManager getManager() {
        return manager;
    }
}
