/*
 * Stateless static helpers for chat text. They translate '&' color codes, send lines to senders,
 * players, everyone or the console, and build prefixed error lines. They also join command
 * arguments, format durations and numbers, draw progress bars, return symbol strings and turn
 * "#rrggbb" tokens into hex colors. The only shared state is the ASCII encoder used by
 * isValidCharacter and the hex pattern used by format.
 */
package net.cydedex.slotbot.api.chat;

import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Chat {

    private static final CharsetEncoder ASCII = StandardCharsets.US_ASCII.newEncoder();

    public static String color(String message) {
        // Null and empty strings are returned unchanged rather than passed to the translator.
        if (message != null && !message.isEmpty()) {
            return ChatColor.translateAlternateColorCodes('&', message);
        }
        return message;
    }

    public static void msg(CommandSender sender, String... message) {
        Arrays.stream(message).forEach(s -> sender.sendMessage(color(s)));
    }

    public static void msg(Player player, String... message) {
        Arrays.stream(message).forEach(s -> player.sendMessage(color(s)));
    }

    public static void broadcast(String... message) {
        Arrays.stream(message).forEach(s -> Bukkit.broadcastMessage(color(s)));
    }

    public static void msgPrefix(Player player, ChatColor color, String... message) {
        // Only the first element gets the bold "[!] " prefix. The color is repeated after it
        // because a color code clears bold, so the text itself is not bold. At least one message
        // is required, since message[0] is read unconditionally.
        player.sendMessage(color(color + "&l[!] " + color + message[0]));
        if (message.length > 1) {
            // Any further lines are sent without the prefix, but still color-translated.
            Arrays.asList(Arrays.copyOfRange(message, 1, message.length)).forEach(s -> player.sendMessage(color(s)));
        }
    }

    public static void msgPrefix(CommandSender sender, ChatColor color, String... message) {
        sender.sendMessage(color(color + "&l[!] " + color + message[0]));
        if (message.length > 1) {
            Arrays.asList(Arrays.copyOfRange(message, 1, message.length)).forEach(s -> sender.sendMessage(color(s)));
        }
    }

    public static void msgError(Player player, String... message) {
        msgPrefix(player, ChatColor.RED, message);
    }

    public static void msgError(CommandSender sender, String... message) {
        msgPrefix(sender, ChatColor.RED, message);
    }

    public static void log(String... message) {
        Arrays.stream(message).forEach(s -> Bukkit.getConsoleSender().sendMessage(color(s)));
    }

    public static boolean isValidCharacter(String message) {
        for (char c : message.toCharArray()) {
            // A character passes if it is the section sign used for color codes or is ASCII. An
            // empty string has no characters and returns true.
            if ('§' == c || ASCII.canEncode(c)) continue;
            return false;
        }
        return true;
    }

    /**
     * Joins args from startIndex on with single spaces; ["a","b","c"] from 1 gives "b c". A
     * startIndex at or past the end yields "".
     */
    public static String buildMessageFromArgs(String[] args, int startIndex) {
        StringBuilder builder = new StringBuilder();
        for (int i = startIndex; i < args.length; i++) {
            builder.append(args[i]).append(" ");
        }
        return builder.toString().trim();
    }

    /**
     * Same join as the array overload, for a List.
     */
    public static String buildMessageFromArgs(List<String> args, int startIndex) {
        StringBuilder builder = new StringBuilder();
        for (int i = startIndex; i < args.size(); i++) {
            builder.append(args.get(i)).append(" ");
        }
        return builder.toString().trim();
    }

    /**
     * Splits the duration into whole days, hours, minutes and seconds, peeling off each unit in
     * turn. Zero units are left out; 90061000 ms gives "1d 1h 1m 1s", 60000 gives "1m", and under
     * one second gives "". trim removes the leading space when days is zero.
     */
    public static String formatTime(long milliseconds) {
        long days = TimeUnit.MILLISECONDS.toDays(milliseconds);
        milliseconds -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        milliseconds -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        milliseconds -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days + "d");
        }
        if (hours > 0) {
            builder.append(" ");
            builder.append(hours + "h");
        }
        if (minutes > 0) {
            builder.append(" ");
            builder.append(minutes + "m");
        }
        if (seconds > 0) {
            builder.append(" ");
            builder.append(seconds + "s");
        }
        return builder.toString().trim();
    }

    /**
     * A new DecimalFormat is built per call, using the default locale's symbols; an invalid
     * pattern makes it throw IllegalArgumentException.
     */
    public static String formatDouble(String format, double value) {
        return new DecimalFormat(format).format(value);
    }

    public static String formatDouble(double value) {
        return formatDouble("0.00", value);
    }

    /**
     * Groups thousands and keeps up to two decimals, so 1234567.891 becomes "1,234,567.89".
     */
    public static String formatDoubleSeperator(double value) {
        return formatDouble("###,###,###.##", value);
    }

    public static String getProgressBar(String symbol, double percentage, int totalBars, String completeColor, String incompleteColor) {
        StringBuilder builder = new StringBuilder(color(completeColor));
        // percentage is on a 0 to 100 scale and the product is truncated. With 45 and 10 bars, 4.5
        // becomes 4 complete and 6 incomplete. Above 100, redBars goes negative, so no incomplete
        // bars are drawn.
        int barsComplete = (int) (percentage * 0.01 * totalBars);
        int redBars = totalBars - barsComplete;
        for (int i = 0; i < barsComplete; i++) {
            builder.append(symbol);
        }
        builder.append(color(incompleteColor));
        for (int i = 0; i < redBars; i++) {
            builder.append(symbol);
        }
        return builder.toString();

    }

    public static String getProgressBar(double percentage, int totalBars, String completeColor, String incompleteColor) {
        return getProgressBar("|", percentage, totalBars, completeColor, incompleteColor);
    }

    public static String getProgressBar(double percentage, int totalBars) {
        return getProgressBar("|", percentage, totalBars, "&a", "&c");
    }

    public static String getHeavyCheckMark() {
        return "✔";
    }

    public static String getCheckMark() {
        return "✓";
    }

    public static String getHeavyCross() {
        return "✘";
    }

    public static String getRightPointingArrow() {
        return "➥";
    }

    public static String getRightPointingDoubleArrow() {
        return "»";
    }

    public static String getHeavyTriangleRightArrow() {
        return "➞";
    }

    public static String getBlackStar() {
        return "⭐";
    }

    /**
     * Matches "#" followed by six hex digits, unless a backslash directly precedes the "#".
     */
    private static final Pattern pattern = Pattern.compile("(?<!\\\\)(#[a-fA-F0-9]{6})");

    public static String format(String message) {

        // The matcher keeps scanning the original text, so reassigning message inside the loop
        // does not disturb the search.
        Matcher matcher = pattern.matcher(message);

        while (matcher.find()) {

            String color = matcher.group();
            // ChatColor.of turns the hex token into its color code, and replace swaps that code in
            // for the token's text.
            message = message.replace(color, "" + ChatColor.of(color));
        }

        return message;
    }
}
