/*
 * Handles the slotbot command for players and console. A player with slotbot.bot and no arguments
 * gets the slot menu. Every other use needs slotbot.admin and is dispatched on the first argument,
 * case-insensitively, to give tickets or scraps, register the held item as a reward, manage credit
 * accounts, or reload. All item, reward and credit work goes through the plugin's manager, the
 * only state this class holds. Handled cases, input errors included, return true after messaging
 * the sender. False is returned only for an admin with no arguments or an unknown subcommand, so
 * Bukkit then shows the usage text.
 */
package net.cydedex.slotbot.cmds;

import net.cydedex.slotbot.SlotBot;
import net.cydedex.slotbot.api.chat.Chat;
import net.cydedex.slotbot.api.item.ItemUtils;
import net.cydedex.slotbot.api.player.PlayerUtils;
import net.cydedex.slotbot.api.spigot.SpigotUtils;
import net.cydedex.slotbot.data.CreditUser;
import net.cydedex.slotbot.guis.SlotMenu;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Bukkit calls onCommand for each use of a command whose executor is set to an instance of this
 * class.
 */
public class SlotBotCommands implements CommandExecutor {

    /**
     * Set once in the constructor. The menu branch passes it to SlotMenu, and the other acting
     * branches reach the manager through it.
     */
    private final SlotBot plugin;

    /**
     * Returning true tells Bukkit the command was handled, so it prints nothing further, and this
     * holds for every error-message path below. Example: '/slotbot ticket Steve x' returns true
     * after 'Amount must be an integer', while '/slotbot foo' from an admin returns false.
     */
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {

        // This check runs before the admin gate, so a player with only slotbot.bot can open the
        // menu but gets a permission error for any argument, even 'help'. The console and players
        // without slotbot.bot fall through to the admin gate.
        if(args.length == 0 && sender instanceof Player && sender.hasPermission("slotbot.bot")) {

            // A new SlotMenu is built for each invocation and opened for the sender, who the
            // instanceof check above guarantees is a Player.
            final SlotMenu gui = new SlotMenu(this.plugin);

            gui.open((Player) sender);

            return true;
        }

        // Every remaining path, help and reload included, is reserved for slotbot.admin. A
        // non-admin gets the error and true, so no usage text appears.
        if(!sender.hasPermission("slotbot.admin")) {

            Chat.msgError(sender, "You do not have permission to do this");

            return true;
        }

        // Only an admin with no arguments reaches here, meaning the console or an admin player
        // lacking slotbot.bot. Returning false makes Bukkit print the usage.
        if(args.length == 0)
            return false;

        // Lower-casing makes subcommands case-insensitive, so 'TICKET' and 'Ticket' both match
        // 'ticket'. Argument values such as player names are not lower-cased.
        switch(args[0].toLowerCase()) {

            // Prints a fixed list of subcommand usages and ignores any further arguments.
            case "help":

                Chat.msg(sender, "&6&lSlot&e&lBot",
                        "&e/slotbot &7ticket &6<player> <amount>",
                        "&e/slotbot &7hrticket &6<player> <amount>",
                        "&e/slotbot &7scrap &6<player> <amount>",
                        "&e/slotbot &7hrscrap &6<player> <amount>",
                        "&e/slotbot &7addreward &6<chance>",
                        "&e/slotbot &7addhrreward &6<chance>",
                        "&e/slotbot &7adddisplay &6<chance>",
                        "&e/slotbot &7addhrdisplay &6<chance>",
                        "&e/slotbot &7credits");

                return true;

            // Expects args[1] as an online player name and args[2] as a whole-number count, e.g.
            // '/slotbot ticket Steve 3'.
            case "ticket":

                // Fewer than three arguments means the player or the amount is missing, so the
                // usage is sent instead of indexing past the array.
                if(args.length < 3) {

                    Chat.msgError(sender, "Usage: /" + label + " ticket <player> <amount>");
                    return true;
                }

                // Bukkit.getPlayer looks only at online players and returns null when none
                // matches, which the next check turns into an error message.
                final Player ticketPlayer = Bukkit.getPlayer(args[1]);

                if(ticketPlayer == null) {

                    Chat.msgError(sender, "Invalid player");
                    return true;
                }

                final int amount;

                try {

                    // Integer.parseInt throws NumberFormatException for text such as '3.5' or
                    // 'abc' and for values outside the int range such as '3000000000'. The catch
                    // reports it and stops.
                    amount = Integer.parseInt(args[2]);

                } catch(final NumberFormatException ignored) {

                    Chat.msgError(sender, "Amount must be an integer");
                    return true;
                }

                // There is one PlayerUtils.giveItem call per unit, so an amount of 5 makes five
                // calls, each asking the manager for the ticket item again. An amount of 0 or
                // below skips the loop, while the message after it still reports that number.
                for(int i = 0; i < amount; i++) {

                    PlayerUtils.giveItem(ticketPlayer, this.plugin.getManager().getTicketItem());
                }

                Chat.msg(sender, "&aYou have given &7" + ticketPlayer.getName() + " &2" + amount + "&ax Slot Bot Tickets");
                return true;

            // Same steps as ticket, with the high roller ticket item from the manager.
            case "hrticket":

                if(args.length < 3) {

                    Chat.msgError(sender, "Usage: /" + label + " hrticket <player> <amount>");
                    return true;
                }

                final Player highRollerTicketPlayer = Bukkit.getPlayer(args[1]);

                if(highRollerTicketPlayer == null) {

                    Chat.msgError(sender, "Invalid player");
                    return true;
                }

                final int highRollerTicketAmount;

                try {

                    highRollerTicketAmount = Integer.parseInt(args[2]);

                } catch(final NumberFormatException ignored) {

                    Chat.msgError(sender, "Amount must be an integer");
                    return true;
                }

                // As in ticket, the count is the number of giveItem calls, and a count of 0 or
                // less gives nothing.
                for(int i = 0; i < highRollerTicketAmount; i++) {

                    PlayerUtils.giveItem(highRollerTicketPlayer, this.plugin.getManager().getHighRollerTicketItem());
                }

                Chat.msg(sender, "&aYou have given &7" + highRollerTicketPlayer.getName() + " &2" + highRollerTicketAmount + "&ax High Roller Slot Bot Tickets");
                return true;

            // Same steps as ticket, handing out ticket scraps instead of tickets.
            case "scrap":

                if(args.length < 3) {

                    Chat.msgError(sender, "Usage: /" + label + " scrap <player> <amount>");
                    return true;
                }

                final Player scrapPlayer = Bukkit.getPlayer(args[1]);

                if(scrapPlayer == null) {

                    Chat.msgError(sender, "Invalid player");
                    return true;
                }

                final int scrapAmount;

                try {

                    scrapAmount = Integer.parseInt(args[2]);

                } catch(final NumberFormatException ignored) {

                    Chat.msgError(sender, "Amount must be an integer");
                    return true;
                }

                for(int i = 0; i < scrapAmount; i++) {

                    PlayerUtils.giveItem(scrapPlayer, this.plugin.getManager().getTicketScraps());
                }

                Chat.msg(sender, "&aYou have given &7" + scrapPlayer.getName() + " &2" + scrapAmount + "&ax Slot Bot Ticket Scraps");
                return true;

            // Same steps as ticket, handing out high roller ticket scraps.
            case "hrscrap":

                if(args.length < 3) {

                    Chat.msgError(sender, "Usage: /" + label + " hrscrap <player> <amount>");
                    return true;
                }

                final Player highRollerScrapPlayer = Bukkit.getPlayer(args[1]);

                if(highRollerScrapPlayer == null) {

                    Chat.msgError(sender, "Invalid player");
                    return true;
                }

                final int highRollerScrapAmount;

                try {

                    highRollerScrapAmount = Integer.parseInt(args[2]);

                } catch(final NumberFormatException ignored) {

                    Chat.msgError(sender, "Amount must be an integer");
                    return true;
                }

                for(int i = 0; i < highRollerScrapAmount; i++) {

                    PlayerUtils.giveItem(highRollerScrapPlayer, this.plugin.getManager().getHighRollerTicketScraps());
                }

                Chat.msg(sender, "&aYou have given &7" + highRollerScrapPlayer.getName() + " &2" + highRollerScrapAmount + "&ax High Roller Slot Bot Ticket Scraps");
                return true;

            // Registers the item in the sender's hand as a reward with the chance in args[1], e.g.
            // '/slotbot addreward 12.5' while holding the item.
            case "addreward":

                // The usage check comes before the player check, so a console sender with no
                // chance still sees the usage.
                if(args.length < 2) {

                    Chat.msgError(sender, "Usage: /" + label + " addreward <chance>");
                    return true;
                }

                // A console sender, which has no hand, gets true with no message, and nothing is
                // added.
                if(!(sender instanceof Player))
                    return true;

                final Player player = (Player) sender;

                // ItemUtils.isValid decides whether the held stack counts as an item. A rejected
                // hand stops the command before the chance is parsed.
                if(!ItemUtils.isValid(player.getInventory().getItemInHand())) {

                    Chat.msgError(sender, "You must have an item in your hand");
                    return true;
                }

                final double chance;

                try {

                    // Double.parseDouble accepts forms like '50', '0.25' or '1e2', and the parsed
                    // value goes to the manager with no range check here.
                    chance = Double.parseDouble(args[1]);

                } catch(final NumberFormatException ignored) {

                    Chat.msgError(sender, "Chance must be a number");
                    return true;
                }

                // clone() hands the manager a copy of the held ItemStack, so later changes to the
                // stack in the player's hand do not alter the object passed in.
                this.plugin.getManager().addReward(player.getInventory().getItemInHand().clone(), chance);

                Chat.msg(sender, "&aYou have added a new reward to rewards.yml.",
                        "&7Edit the rewards.yml now to change the display item and more...");
                return true;

            // Same checks as addreward, but the result goes to the high roller reward list.
            case "addhrreward":

                if(args.length < 2) {

                    Chat.msgError(sender, "Usage: /" + label + " addhrreward <chance>");
                    return true;
                }

                if(!(sender instanceof Player))
                    return true;

                final Player highRollerRewardPlayer = (Player) sender;

                if(!ItemUtils.isValid(highRollerRewardPlayer.getInventory().getItemInHand())) {

                    Chat.msgError(sender, "You must have an item in your hand");
                    return true;
                }

                final double highRollerChance;

                try {

                    highRollerChance = Double.parseDouble(args[1]);

                } catch(final NumberFormatException ignored) {

                    Chat.msgError(sender, "Chance must be a number");
                    return true;
                }

                // Unlike addreward, the held ItemStack itself is passed, not a clone.
                this.plugin.getManager().addHighRollerReward(highRollerRewardPlayer.getInventory().getItemInHand(), highRollerChance);

                Chat.msg(sender, "&aYou have added a new high roller reward to highrollerrewards.yml.",
                        "&7Edit the rewards.yml now to change the display item and more...");
                return true;

            // Adds the held item as a display reward. Unlike addreward, it also requires the item
            // to carry item meta.
            case "adddisplay":

                if(args.length < 2) {

                    Chat.msgError(sender, "Usage: /" + label + " adddisplay <chance>");
                    return true;
                }

                if(!(sender instanceof Player))
                    return true;

                final Player displayPlayer = (Player) sender;

                if(!ItemUtils.isValid(displayPlayer.getInventory().getItemInHand())) {

                    Chat.msgError(sender, "You must have an item in your hand");
                    return true;
                }

                // hasItemMeta is false for a plain stack with no custom name, lore or other meta.
                // Such items are refused, and the message points the sender to the config instead.
                if(!displayPlayer.getInventory().getItemInHand().hasItemMeta()) {

                    Chat.msgError(sender, "Your item must have item meta. If you are trying to add a normal item, you are able to do that straight from the config!");
                    return true;
                }

                final double displayChance;

                try {

                    displayChance = Double.parseDouble(args[1]);

                } catch(final NumberFormatException ignored) {

                    Chat.msgError(sender, "Chance must be a number");
                    return true;
                }

                // The held stack is passed directly, as in addhrreward.
                this.plugin.getManager().addDisplayReward(displayPlayer.getInventory().getItemInHand(), displayChance);

                Chat.msg(sender, "&aYou have added a new display reward to rewards.yml.",
                        "&7Edit the rewards.yml now to add your commands and more...");
                return true;

            // Same checks as adddisplay, including the item meta requirement, for the high roller
            // display list.
            case "addhrdisplay":

                if(args.length < 2) {

                    Chat.msgError(sender, "Usage: /" + label + " addhrdisplay <chance>");
                    return true;
                }

                if(!(sender instanceof Player))
                    return true;

                final Player highRollerDisplayPlayer = (Player) sender;

                if(!ItemUtils.isValid(highRollerDisplayPlayer.getInventory().getItemInHand())) {

                    Chat.msgError(sender, "You must have an item in your hand");
                    return true;
                }

                if(!highRollerDisplayPlayer.getInventory().getItemInHand().hasItemMeta()) {

                    Chat.msgError(sender, "Your item must have item meta. If you are trying to add a normal item, you are able to do that straight from the config!");
                    return true;
                }

                final double highRollerDisplayChance;

                try {

                    highRollerDisplayChance = Double.parseDouble(args[1]);

                } catch(final NumberFormatException ignored) {

                    Chat.msgError(sender, "Chance must be a number");
                    return true;
                }

                this.plugin.getManager().addHighRollerDisplayReward(highRollerDisplayPlayer.getInventory().getItemInHand(), highRollerDisplayChance);

                Chat.msg(sender, "&aYou have added a new high roller display reward to highrollerrewards.yml.",
                        "&7Edit the highrollerrewards.yml now to add your commands and more...");
                return true;

            // Credits subcommands sit one argument further along: args[1] picks the action, and
            // the player, amount or chance follow from args[2].
            case "credits":

                // With no action given, a usage list is sent and true is returned, so Bukkit adds
                // no usage text of its own.
                if(args.length < 2) {

                    Chat.msg(sender, "&e- /" + label + " credits give <player> <amount>",
                            "&e- /" + label + " credits set <player> <amount>",
                            "&e- /" + label + " credits addreward <chance>",
                            "&e- /" + label + " credits adddisplay <chance>");
                    return true;
                }

                // Also lower-cased, so 'GIVE' matches 'give'. An action not listed falls out of
                // this switch to the break below.
                switch(args[1].toLowerCase()) {

                    // Needs args[2] as an online player and args[3] as the amount, e.g. '/slotbot
                    // credits give Steve 100'.
                    case "give":

                        if(args.length < 4) {

                            Chat.msgError(sender, "Usage: /" + label + " credits give <player> <amount>");
                            return true;
                        }

                        final Player givePlayer = Bukkit.getPlayer(args[2]);
                        // The manager is asked for a CreditUser only when the player was found. A
                        // null user is reported the same way as an offline player.
                        final CreditUser giveUser = givePlayer == null ? null : this.plugin.getManager().getCreditUser(givePlayer);

                        if(givePlayer == null || giveUser == null) {

                            Chat.msgError(sender, "This player is not online");
                            return true;
                        }

                        // SpigotUtils.isInt screens args[3], so Integer.parseInt below runs only
                        // on input it accepts.
                        if(!SpigotUtils.isInt(args[3])) {

                            Chat.msgError(sender, "The amount must be a number");
                            return true;
                        }

                        // addCredits saves the file itself, so no save call follows, unlike in set.
                        giveUser.addCredits(Integer.parseInt(args[3]));

                        // The message repeats the raw args[3] text, not the parsed number, so
                        // '007' is shown as '007'.
                        Chat.msg(sender, "&aYou have added &2" + args[3] + " &acredits to &2" + givePlayer.getName() + "&a's account");
                        return true;

                    // Same lookups and checks as give, but the balance is replaced rather than
                    // increased.
                    case "set":

                        if(args.length < 4) {

                            Chat.msgError(sender, "Usage: /" + label + " credits set <player> <amount>");
                            return true;
                        }

                        final Player setPlayer = Bukkit.getPlayer(args[2]);
                        final CreditUser setUser = setPlayer == null ? null : this.plugin.getManager().getCreditUser(setPlayer);

                        if(setPlayer == null || setUser == null) {

                            Chat.msgError(sender, "This player is not online");
                            return true;
                        }

                        if(!SpigotUtils.isInt(args[3])) {

                            Chat.msgError(sender, "The amount must be a number");
                            return true;
                        }

                        // setCredits comes first so that save, called right after, writes the new
                        // balance.
                        setUser.setCredits(Integer.parseInt(args[3]));
                        setUser.save();

                        Chat.msg(sender, "&aYou have set &2" + setPlayer.getName() + "&a's credits to &2" + args[3]);
                        return true;

                    // The chance is read from args[2] here, since args[1] holds 'addreward'. Three
                    // arguments are therefore needed, e.g. '/slotbot credits addreward 5'.
                    case "addreward":

                        if(args.length < 3) {

                            Chat.msgError(sender, "Usage: /" + label + " credits addreward <chance>");
                            return true;
                        }

                        if(!(sender instanceof Player))
                            return true;

                        final Player shopRewardPlayer = (Player) sender;

                        if(!ItemUtils.isValid(shopRewardPlayer.getInventory().getItemInHand())) {

                            Chat.msgError(sender, "You must have an item in your hand");
                            return true;
                        }

                        final double shopRewardChance;

                        try {

                            shopRewardChance = Double.parseDouble(args[2]);

                        } catch(final NumberFormatException ignored) {

                            Chat.msgError(sender, "Chance must be a number");
                            return true;
                        }

                        // Passes the held stack itself to the manager's credit shop list.
                        this.plugin.getManager().addCreditShopReward(shopRewardPlayer.getInventory().getItemInHand(), shopRewardChance);

                        Chat.msg(sender, "&aYou have added a new reward to creditshop.yml.",
                                "&7Edit the creditshop.yml now to change the display item, cost and more...");
                        return true;

                    // Same steps as credits addreward, for display rewards. Unlike the top-level
                    // adddisplay, no item meta check is made.
                    case "adddisplay":

                        if(args.length < 3) {

                            Chat.msgError(sender, "Usage: /" + label + " credits adddisplay <chance>");
                            return true;
                        }

                        if(!(sender instanceof Player))
                            return true;

                        final Player shopDisplayPlayer = (Player) sender;

                        if(!ItemUtils.isValid(shopDisplayPlayer.getInventory().getItemInHand())) {

                            Chat.msgError(sender, "You must have an item in your hand");
                            return true;
                        }

                        final double shopDisplayChance;

                        try {

                            shopDisplayChance = Double.parseDouble(args[2]);

                        } catch(final NumberFormatException ignored) {

                            Chat.msgError(sender, "Chance must be a number");
                            return true;
                        }

                        this.plugin.getManager().addCreditShopDisplayReward(shopDisplayPlayer.getInventory().getItemInHand(), shopDisplayChance);

                        Chat.msg(sender, "&aYou have added a new display reward to creditshop.yml.",
                                "&7Edit the creditshop.yml now to add your commands, cost and more...");
                        return true;
                }

                // Reached only when the credits subcommand is unknown, which leads to return false
                // and the usage text.
                break;

            // Has no argument checks, so any words after 'reload' are ignored, and the admin gate
            // above is its only requirement.
            case "reload":

                this.plugin.getManager().reload();
                Chat.msg(sender, "&aReloaded config and rewards");
                return true;
        }

        // Only an unknown subcommand ends up here, and returning false makes Bukkit print the
        // usage.
        return false;
    }

    /**
     * Stores the plugin for later calls. The manager is only fetched inside onCommand, not here.
     */
    public SlotBotCommands(final SlotBot plugin) {
        this.plugin = plugin;
    }
}
