/*
 * Tests the public helpers one area at a time: chat formatting, faction events sent through the
 * plugin manager, the shaded javassist classes and weighted picks. The tests that need a server
 * open a Harness in a temporary folder and read its captured output. The others call the helpers
 * directly.
 */
package net.cydedex.slotbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javassist.CannotCompileException;

import net.cydedex.slotbot.api.chat.Chat;
import net.cydedex.slotbot.api.factions.Version;
import net.cydedex.slotbot.api.factions.bridge.AuthorConfiguration;
import net.cydedex.slotbot.api.factions.bridge.events.FactionJoinEvent;
import net.cydedex.slotbot.api.factions.bridge.events.FactionLeaveEvent;
import net.cydedex.slotbot.api.factions.bridge.events.FactionLeaveEvent.LeaveReason;
import net.cydedex.slotbot.api.factions.bridge.infrastructure.struct.FPlayer;
import net.cydedex.slotbot.api.factions.bridge.infrastructure.struct.Faction;
import net.cydedex.slotbot.api.spigot.RandomCollection;
import net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.bytecode.DuplicateMemberException;
import net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.runtime.DotClass;
import net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.tools.reflect.CannotReflectException;
import net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.util.proxy.MethodHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The public helpers: chat, the factions bridge, the javassist pieces, weighted picks. */
class ApiTest {

    /**
     * JUnit gives each test a new empty folder for the server.
     */
    @TempDir
    File dir;

    @Test
    void chatHelpers() throws Exception {
        // The try block closes the Harness, which disables the plugins.
        try (Harness h = new Harness(dir)) {
            Chat.msgError(h.server.join("Steve"), "&eBroken", "&7second line");
            // Only the first two captured lines are compared: the first gets the "[!] " prefix,
            // and both show the text without its colour codes.
            assertEquals(List.of("[to Steve] [!] Broken", "[to Steve] second line"), h.output().subList(0, 2));
        }
        assertEquals("§aHi", Chat.color("&aHi"));
        assertEquals("3.14", Chat.formatDouble(3.14159));
        // Each hex colour becomes §x followed by each of its six digits with its own §.
        assertEquals("§x§f§f§0§0§0§0red §x§0§0§f§f§0§0green", Chat.format("#ff0000red #00ff00green"));
        assertTrue(Chat.isValidCharacter("ok §a"));
        assertFalse(Chat.isValidCharacter("é"));
        assertEquals("b c", Chat.buildMessageFromArgs(new String[]{"a", "b", "c"}, 1));
    }

    @Test
    void formatTimeLeavesOutZeroParts() {
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one of each unit.
        assertEquals("1d 1h 1m 1s", Chat.formatTime(90061000));
        // 7205999 ms is 2 h plus 5999 ms: the leftover 999 ms is dropped, and the zero days and
        // minutes are left out.
        assertEquals("2h 5s", Chat.formatTime(7205999));
        // Under one second every part is zero, so the result is empty.
        assertEquals("", Chat.formatTime(999));
    }

    @Test
    void progressBarTruncatesTheCompleteBars() {
        // 59% of 10 bars is 5.9, truncated to 5 complete bars, with the other 5 in the second
        // colour.
        assertEquals("§a|||||§c|||||", Chat.getProgressBar(59, 10));
        // 150% gives 15 complete bars, more than the 10 asked for, and leaves nothing for the
        // second colour.
        assertEquals("§a|||||||||||||||§c", Chat.getProgressBar(150, 10));
    }

    @Test
    void factionEventsReachAListener() throws Exception {
        Faction faction = new Faction() { };
        FPlayer fplayer = new FPlayer() { };
        // The join event only rides along as the other event, so its player can be null.
        PlayerJoinEvent cause = new PlayerJoinEvent(null, "");
        List<FactionLeaveEvent> received = new ArrayList<>();
        try (Harness h = new Harness(dir)) {
            // The listener takes only FactionLeaveEvent, so the join event sent first must not
            // reach it; size 1 at the end checks that.
            h.server.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void onLeave(FactionLeaveEvent event) {
                    received.add(event);
                }
            }, null);
            h.server.getPluginManager().callEvent(new FactionJoinEvent(faction, fplayer, null));
            // The text "left" is expected to map to LEAVE, which the check below confirms.
            h.server.getPluginManager().callEvent(new FactionLeaveEvent(faction, fplayer, LeaveReason.fromString("left"), cause));
        }
        assertEquals(1, received.size());
        assertSame(faction, received.get(0).getFaction());
        assertSame(fplayer, received.get(0).getFPlayer());
        assertSame(cause, received.get(0).getOther());
        assertEquals(LeaveReason.LEAVE, received.get(0).getReason());
        AuthorConfiguration authors = new AuthorConfiguration(Version.build_version, "a", "b", "a");
        assertTrue(authors.equals(List.of("b", "a")));
        assertEquals("1.3.2 (2)", authors.toString());
    }

    @Test
    void leaveReasonMatchesNamesAndVariantsIgnoringCase() {
        // Both "Kicked" and "kick" give KICK, case ignored.
        assertEquals(LeaveReason.KICK, LeaveReason.fromString("Kicked"));
        assertEquals(LeaveReason.KICK, LeaveReason.fromString("kick"));
        assertEquals(LeaveReason.UNKNOWN, LeaveReason.fromString("banned"));
        // Unknown text and null both fall back to UNKNOWN.
        assertEquals(LeaveReason.UNKNOWN, LeaveReason.fromString(null));
    }

    @Test
    void javassistPieces() throws Throwable {
        // fail turns the ClassNotFoundException into a NoClassDefFoundError whose message is the
        // class name.
        NoClassDefFoundError error = DotClass.fail(new ClassNotFoundException("a.B"));
        assertEquals("a.B", error.getMessage());
        assertInstanceOf(CannotCompileException.class, new DuplicateMemberException("twice"));
        assertEquals("no", new CannotReflectException("no").getMessage());
        // The handler calls the method by reflection on self; proceed is passed as null.
        MethodHandler handler = (self, method, proceed, args) -> method.invoke(self, args);
        assertEquals("x", handler.invoke("x", String.class.getMethod("toString"), null, new Object[0]));
    }

    @Test
    void weightedPicksFollowTheWeights() {
        RandomCollection<String> collection = new RandomCollection<>();
        // An empty collection returns null.
        assertNull(collection.next());
        // Weights 0 and -2 are not above 0, so add drops them, and only two entries remain.
        collection.add(1, "rare").add(3, "common").add(0, "never").add(-2, "never");
        assertEquals(List.of("rare", "common"), collection.getEntryList());
        int common = 0;
        // common has weight 3 of a total of 4, so 4000 draws give about 3000. With a spread of
        // about 27, the allowed window of ±300 is about eleven standard deviations wide.
        for (int i = 0; i < 4000; i++) {
            common += collection.next().equals("common") ? 1 : 0;
        }
        assertTrue(common > 2700 && common < 3300, String.valueOf(common));
        // clear also resets the total, so next returns null again.
        collection.clear();
        assertNull(collection.next());
    }
}
