/*
 * Adds nothing to FPlayerEvent: it passes a faction, an FPlayer and an optional underlying Bukkit
 * Event to the superclass. Only its type tells it apart from sibling events.
 */
package net.cydedex.slotbot.api.factions.bridge.events;

import net.cydedex.slotbot.api.factions.bridge.events.infrastructure.FPlayerEvent;
import net.cydedex.slotbot.api.factions.bridge.infrastructure.struct.FPlayer;
import net.cydedex.slotbot.api.factions.bridge.infrastructure.struct.Faction;

import org.bukkit.event.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FactionJoinEvent extends FPlayerEvent {

    public FactionJoinEvent(@NotNull Faction faction, @NotNull FPlayer fplayer, @Nullable Event other) {
        super(faction, fplayer, other);
    }
}
