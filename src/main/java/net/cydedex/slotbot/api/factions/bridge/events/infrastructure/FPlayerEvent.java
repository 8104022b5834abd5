package net.cydedex.slotbot.api.factions.bridge.events.infrastructure;

import net.cydedex.slotbot.api.factions.bridge.infrastructure.struct.FPlayer;
import net.cydedex.slotbot.api.factions.bridge.infrastructure.struct.Faction;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A faction event about one player. other is the underlying event, if any, and may be null. The
 * events that extend it share its handler list.
 */
public abstract class FPlayerEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Faction faction;
    private final FPlayer fplayer;
    private final Event other;

    public FPlayerEvent(@NotNull Faction faction, @NotNull FPlayer fplayer, @Nullable Event other) {
        this.faction = faction;
        this.fplayer = fplayer;
        this.other = other;
    }

    @NotNull
    public Faction getFaction() {
        return this.faction;
    }

    @NotNull
    public FPlayer getFPlayer() {
        return this.fplayer;
    }

    @Nullable
    public Event getOther() {
        return this.other;
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    @NotNull
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
