package net.cydedex.slotbot.api.gui.menu.types;

import net.cydedex.slotbot.api.gui.menu.Menu;

import org.bukkit.entity.Player;

/**
 * A menu that the menu task of PluginAPI updates while a player has it open.
 */
public abstract class UpdatingMenu extends Menu {

    public UpdatingMenu(String title, int rows) {
        super(title, rows);
    }

    /**
     * @param tick how many times the menu task has run before this call.
     */
    public abstract void onUpdate(Player player, long tick);
}
