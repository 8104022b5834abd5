package net.cydedex.slotbot.api.player;

import com.cryptomorin.xseries.XSound;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class PlayerUtils {

    private PlayerUtils() {
    }

    public static void giveItem(Player player, ItemStack item) {
        player.getInventory().addItem(item);
    }

    public static void playSound(Player player, XSound sound, float volume, float pitch) {
        sound.playSound(player, volume, pitch);
    }

    /**
     * Plays the sound with that name, as config.yml spells it; an unknown name plays nothing.
     */
    public static void playSound(Player player, String sound, float volume, float pitch) {
        XSound.matchXSound(sound).ifPresent(xSound -> playSound(player, xSound, volume, pitch));
    }
}
