/*
 * Holds one player's credit balance, backed by a YAML file named after their UUID in the manager's
 * data directory. The constructor creates the file if it is missing and loads it, but the balance
 * stays zero until load() copies it in. Each add or remove writes the new balance straight back to
 * disk.
 */
package net.cydedex.slotbot.data;

import java.io.File;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.cydedex.slotbot.SlotBot;

import org.bukkit.configuration.file.YamlConfiguration;

@Getter
@Setter
public class CreditUser {

    private UUID uuid;

    private int credits;

    private File file;

    private YamlConfiguration config;


    public CreditUser(UUID uuid) {
        this.uuid = uuid;
        file = new File(SlotBot.getInstance().getManager().getDataDir(), uuid.toString() + ".yml");
        try {
            if (!file.exists()) file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        config = YamlConfiguration.loadConfiguration(file);
    }

    public void addCredits(int add) {
        this.credits += add;
        save();
    }

    public void removeCredits(int remove) {
        this.credits -= remove;
        save();
    }

    public void load() {
        // A file with no credits key, such as one that was just created, yields a balance of zero.
        this.credits = config.contains("credits") ? config.getInt("credits") : 0;
    }

    public void save() {
        config.set("credits", this.credits);

        try {
            config.save(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
